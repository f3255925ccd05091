// Stand-in for the Egret runtime's launcher interface: the JS -> native callback type.
package org.egret.runtime.launcherInterface;

public interface INativePlayer {

    interface INativeInterface {
        void callback(String message);
    }
}
