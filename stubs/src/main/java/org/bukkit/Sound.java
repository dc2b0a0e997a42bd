// Stand-in for the Bukkit API's Sound: the sounds config.yml can name.
package org.bukkit;

public enum Sound {
    BLOCK_NOTE_BLOCK_BASS,
    ENTITY_VILLAGER_NO
}
