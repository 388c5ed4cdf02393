// Stand-in for Bukkit's Entity: a player or a mob.
package org.bukkit.entity;

public class Entity {
    private final String name;
    private double health = 20;

    public Entity(String name) { this.name = name; }
    public String getName() { return name; }
    public double getHealth() { return health; }
    public void setHealth(double health) { this.health = health; }
}
