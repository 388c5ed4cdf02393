// Stand-in for Bukkit's EntityDamageEvent: raised before the damage is taken off.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageEvent {
    private final Entity entity;
    private final double damage;

    public EntityDamageEvent(Entity entity, double damage) { this.entity = entity; this.damage = damage; }
    public Entity getEntity() { return entity; }
    public double getDamage() { return damage; }
}
