// Stand-in for Brigadier's com.mojang.brigadier.Message, made for LinkedChestNetwork's build and tests; not the real library.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
