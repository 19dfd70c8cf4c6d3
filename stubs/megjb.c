/* Stand-in for libmegjb, the native library of the China Mobile billing SDK: empty, so that
 * RunningManApplication's System.loadLibrary("megjb") loads a real library. */
