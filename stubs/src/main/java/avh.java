// Stand-in for Minecraft 1.8.4's GameSettings (avh), compile only: the class the 1.8.8/1.8.9 field fixes name.
public class avh extends GameTypes.Options {}
