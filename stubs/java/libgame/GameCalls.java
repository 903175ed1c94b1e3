// Part of the stand-in for the native game (stubs/native/game.c): the calls that the game got.
package libgame;

public class GameCalls {
	static {
		System.loadLibrary("game");
	}

	/** The native calls since the last take, one a line ("name" or "name(argument)"), then cleared. */
	public static native String take();
}
