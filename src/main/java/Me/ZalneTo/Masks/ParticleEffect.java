package Me.ZalneTo.Masks;

import org.bukkit.Effect;
import org.bukkit.Location;

/**
 * Particles shown through the server API to the players near a location.
 */
public enum ParticleEffect {
	SLIME(Effect.SLIME);

	private final Effect effect;

	ParticleEffect(Effect effect) {
		this.effect = effect;
	}

	/**
	 * Shows amount particles at center, spread by the offsets, to the players within range
	 * blocks.
	 */
	public void display(float offsetX, float offsetY, float offsetZ, float speed, int amount, Location center, double range) {
		center.getWorld().spigot().playEffect(center, effect, 0, 0, offsetX, offsetY, offsetZ, speed, amount, (int) range);
	}
}
