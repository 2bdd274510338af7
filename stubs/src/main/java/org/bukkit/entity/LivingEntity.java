// Stand-in for the Bukkit 1.8 server API, written from its callers in this project.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public interface LivingEntity extends Entity {
    /** Adds the effect; with force it replaces an effect of the same type, without it keeps that one. */
    boolean addPotionEffect(PotionEffect effect, boolean force);

    void removePotionEffect(PotionEffectType type);

    Collection<PotionEffect> getActivePotionEffects();

    double getMaxHealth();

    void setMaxHealth(double health);

    void setCustomNameVisible(boolean flag);
}
