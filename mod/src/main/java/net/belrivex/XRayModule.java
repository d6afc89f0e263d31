/*
 * Base for version-specific implementations, holding the static state toggled by key actions and
 * drawing a configurable coordinate overlay. The static initializer loads the implementation class
 * whose name comes from the mapped game version, creates the singleton, prepares the configuration
 * and builds the config window. onKeyAction switches fly mode, fly speed, fullbright or an xray
 * profile and then recomputes the derived render flags; tick counts down the fly cooldown, saves
 * the config periodically and hands off to the implementation's onTick. drawCoords expands
 * placeholder tokens line by line and passes each line to the implementation's drawString.
 */
package net.belrivex;

import java.text.DecimalFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.SwingUtilities;

public abstract class XRayModule extends XRayCore
{
	private static final DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");
	private static final DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");
	/**
	 * Shared by every line of drawCoords; it is cleared with setLength(0) before each line is
	 * built.
	 */
	private static final StringBuilder textBuffer = new StringBuilder(64);
	
	protected static final XRayModule instance;
	protected static final ConfigWindow gui;
	/**
	 * Cleared each time an xray profile is toggled so entries from the previous profile are not
	 * reused.
	 */
	protected static final Map<Object, Boolean> blockCache = new ConcurrentHashMap<>(256);
	
	protected static boolean keybindingsChanged;
	protected static boolean needsRebuild;
	protected static XRayProfile currentProfile;
	protected static boolean flying_, ground_, nofall;

	/**
	 * Set to 7 on a press and decremented once per tick; a second press while it is still above 0
	 * counts as a double press.
	 */
	private static int flyCooldown;
	private static int tickCounter;
	
	protected final KeybindingInjector keybindings;

	/* Loads the version-specific implementation class by name. */
	static {
		try {
			log("Initializing XRay v" + version);
			ClassLoader loader = XRayModule.class.getClassLoader();
			// The dots are stripped from the mapped version, so a version of "1.8.9" would load
			// the class "XRay189".
			Class<?> clazz = loader.loadClass("XRay" + net.belrivex.loader.XRayTweaker.version.getMappedVersion().replaceAll("\\.", ""));
			// The implementation is built with its no-argument constructor, which must reach this
			// class's constructor with a KeybindingInjector.
			instance = (XRayModule) clazz.newInstance();
			
			// initialize configuration
			XRayConfig config = XRayConfig.instance;
			config.setXrayEnabled(config.getXrayEnabled());
			config.updateKeybindings();
			XRayConfig.save();
			
			// initialize gui
			gui = ConfigWindow.create();
		} catch (Exception e) {
			// Any failure here aborts class initialization, since instance and gui are final and
			// must be assigned.
			throw new RuntimeException("XRay initialization failed", e);
		}
	}
	
	public XRayModule(KeybindingInjector keybindings) {
		this.keybindings = keybindings;
		
		// Only "XRay GUI" has a default key in the injector; the three fly bindings start at 0
		// unless a saved key exists.
		keybindings.addBinding("XRay GUI");
		keybindings.addBinding("Fly");
		keybindings.addBinding("Fly Speed +");
		keybindings.addBinding("Fly Speed -");
	}

	// callback

	protected static void onKeyAction(String name)
	{
		if(name.equals("XRay GUI")) {
			// Swing components must be touched on the event dispatch thread, so the window is
			// shown through invokeLater with gui captured by initialize.
			final Runnable open = new Runnable() {
				private ConfigWindow window;
				private Runnable initialize(ConfigWindow window) {
					this.window = window;
					return this;
				}
				@Override
				public final void run() {
					window.frame.setVisible(true);
					window.frame.toFront();
					window.model.fireTableDataChanged();
				}
			}.initialize(gui);
			SwingUtilities.invokeLater(open);
		}
		else if(name.equals("Fly")) {
			// The alternative mode is a plain on/off toggle with no cooldown.
			if(XRayConfig.instance.getUseAlternativeFly()) {
				if(fly) {
					flying = fly = false;
				} else {
					fly = flying = nofall = true;
				}
			} else {
				// First press: starts the 7-tick window and, if nothing is on, enables fly and
				// nofall. A second press inside the window takes the else branch and forces flying
				// on.
				if(flyCooldown == 0) {
					flyCooldown = 7;
					if(flying) {
						fly = flying = false;
					} else if(fly) {
						// When fly is enabled but flying_ is false, the press turns fly off; while
						// flying_ is true, fly stays on.
						if(!flying_) {
							fly = false;
						}
					} else {
						fly = nofall = true;
					}
				} else {			
					flying = fly = nofall = true;
					flyCooldown = 0;
				}
			}
		}
		else if(name.equals("Fly Speed +")) {
			if(flying_) {
				// Steps by 0.25 and clamps, so 4.9 becomes 5.0 rather than 5.15; the decrease
				// below stops at 0.25.
				flySpeed = Math.min(flySpeed + 0.25F, 5.0F);
			}
		}
		else if(name.equals("Fly Speed -")) {
			if(flying_) {
				flySpeed = Math.max(flySpeed - 0.25F, 0.25F);
			}
		}
		else if(name.equals("Fullbright")) {
			fullBright = !fullBright;
			needsRebuild = true;
		}
		else {
			// Any other name is treated as a profile name, so each such binding toggles xray with
			// its own profile.
			blockCache.clear();
			// renderAllSides is true only when xray is being switched on and the name is not "Cave
			// Finder", compared without case.
			renderAllSides = (renderXRay = !renderXRay) && !name.equalsIgnoreCase("Cave Finder");
			currentProfile = XRayConfig.instance.getProfile(name);
			needsRebuild = true;
		}
		// Runs after every branch; renderNoShadow always ends up equal to renderAllSides, since
		// renderFullBright is true whenever renderAllSides is.
		renderNoShadow = (renderFullBright = fullBright || renderAllSides) && renderAllSides;
	}
	
	public static void tick() {
		if(flyCooldown > 0) {
			flyCooldown--;
		}
		// The counter resets once it passes 100, so needsSave is checked every 101 ticks.
		if(++tickCounter > 100) {
			tickCounter = 0;
			if(XRayConfig.needsSave()) {
				XRayConfig.save();
			}
		}
		// nofall persists until ground_ is seen, then stays on only while fly is still enabled.
		if(nofall && ground_) {
			nofall = fly;
		}
		instance.onTick();
	}

	public static void gui() {
		if(XRayConfig.instance.getCoordsEnabled()) {
			instance.renderOverlay();
		}
	}

	// abstract methods
	
	protected abstract void onTick();
	protected abstract void renderOverlay();
	protected abstract int drawString(String str, int y);
	protected abstract void appendToken(StringBuilder sb, String token, int x, int y, int z);
	
	// drawing

	protected final void drawCoords(double exactX, double exactY, double exactZ)
	{
		int posX = floorCoord(exactX);
		int posY = floorCoord(exactY);
		int posZ = floorCoord(exactZ);

		// Drawing starts 2 units down and each line advances by 9.
		int offsetY = 2;
		
		for(String[] line : XRayConfig.instance.getCoordinateSegments()) {
			// A line whose first token is empty is drawn as a blank gap of one line height.
			if(line[0].isEmpty()) {
				offsetY += 9;
				continue;
			}
			
			textBuffer.setLength(0);
			
			for(String token : line) {
				if(token.isEmpty()) continue;
				
				if(token.charAt(0) == '{') {
					if(token.equals("{x}")) {
						textBuffer.append(posX);
					} else if(token.equals("{y}")) {
						textBuffer.append(posY);
					} else if(token.equals("{z}")) {
						textBuffer.append(posZ);
					} else if(token.equals("{x1}")) {
						textBuffer.append(oneDecimalFormat.format(exactX));
					} else if(token.equals("{y1}")) {
						textBuffer.append(oneDecimalFormat.format(exactY));
					} else if(token.equals("{z1}")) {
						textBuffer.append(oneDecimalFormat.format(exactZ));
					} else if(token.equals("{x2}")) {
						textBuffer.append(twoDecimalFormat.format(exactX));
					} else if(token.equals("{y2}")) {
						textBuffer.append(twoDecimalFormat.format(exactY));
					} else if(token.equals("{z2}")) {
						textBuffer.append(twoDecimalFormat.format(exactZ));
					} else if(token.equals("{chunkx}")) {
						// Arithmetic shift gives floor division by 16, and & 15 gives the
						// non-negative remainder; for x = -1 the chunk is -1 and the position
						// within it is 15.
						textBuffer.append(posX >> 4);
					} else if(token.equals("{chunky}")) {
						textBuffer.append(posY >> 4);
					} else if(token.equals("{chunkz}")) {
						textBuffer.append(posZ >> 4);
					} else if(token.equals("{chunkposx}")) {
						textBuffer.append(posX & 15);
					} else if(token.equals("{chunkposy}")) {
						textBuffer.append(posY & 15);
					} else if(token.equals("{chunkposz}")) {
						textBuffer.append(posZ & 15);
					} else if(token.equals("{fly}")) {
						if(flying_) {
							// The speed is shown as a whole percentage, so 1.25 appears as 125%.
							textBuffer.append("Flying [speed: ").append((int)(flySpeed * 100.0F)).append("%]");
						} else if(fly) {
							textBuffer.append("Fly enabled");
						}
					} else {
						// Brace tokens not matched above are left to the implementation to expand.
						appendToken(textBuffer, token, posX, posY, posZ);
					}
				} else {
					textBuffer.append(token);
				}
			}
			
			// The offset moves down only when drawString returns more than 3, so otherwise the
			// next line is drawn at the same height.
			if(drawString(textBuffer.toString(), offsetY) > 3) {
				offsetY += 9;
			}
		}
	}
}
