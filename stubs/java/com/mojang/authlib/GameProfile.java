package com.mojang.authlib;

import java.util.UUID;

/**
 * Stands in for Mojang's authlib profile: a player's UUID and name.
 */
public record GameProfile(UUID id, String name) {

    public UUID getId() { return id; }

    public String getName() { return name; }
}
