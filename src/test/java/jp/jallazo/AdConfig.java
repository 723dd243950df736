package jp.jallazo;

import java.util.HashMap;
import java.util.Map;

import jp.jallazo.Advertising.CheckSplSpfJson;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Test-only shadow of the ad configuration: a value put in {@link #values} (such as "news" or
 * "video") replaces the shipped file's; other keys read the file as the app does. Static: a test
 * class that uses it clears it before each test.
 */
@Implements(CheckSplSpfJson.class)
public class AdConfig {
    public static final Map<String, String> values = new HashMap<String, String>();

    @Implementation
    protected static String getValueSpl(String key) {
        if (values.containsKey(key)) {
            return values.get(key);
        }
        return Shadow.directlyOn(CheckSplSpfJson.class, "getValueSpl", ClassParameter.from(String.class, key));
    }
}
