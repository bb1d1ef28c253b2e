// Stand-in for StormManager (com.stormplugins.manager.object.StormPlugin): how StormManager switches one of its plugins on and off.
package com.stormplugins.manager.object;

public interface StormPlugin {
    void enablePlugin();

    void disablePlugin();
}
