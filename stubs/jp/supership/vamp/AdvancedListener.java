/* Stand-in for the VAMP video SDK's load listener (see VAMP). */
package jp.supership.vamp;

public interface AdvancedListener {
    void onLoadStart(String placementId, String adnwName);

    void onLoadResult(String placementId, boolean success, String adnwName, String message);
}
