/*
 * Stand-in for the Cocos2d-x engine's helper. The engine would end its process here;
 * on this host the process is the test run's, so nothing is ended.
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    public static void terminateProcess() {
    }
}
