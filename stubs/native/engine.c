/* Stand-in for the game's native engine (libhellolua.so) and payment library (libPayment.so):
 * HelloLua only loads them, so an empty library serves as both. */
