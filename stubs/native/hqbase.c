/* Stand-in for the game's native library hqbase, which HQGameLib.init loads:
 * no Java code calls into it, so it is empty. The build compiles it into libhqbase.so. */
