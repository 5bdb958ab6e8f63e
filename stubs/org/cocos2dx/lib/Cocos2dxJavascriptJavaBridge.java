package org.cocos2dx.lib;

/**
 * Stand-in for the Cocos2d-x engine's JavaScript bridge: prints each script it is given.
 */
public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String script) {
        System.out.println("evalString: " + script);
    }
}
