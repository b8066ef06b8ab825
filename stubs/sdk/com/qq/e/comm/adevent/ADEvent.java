// Stand-in for the GDT (com.qq.e) ad SDK (not served by any registry): only the members the app calls.
package com.qq.e.comm.adevent;

/** One event of an ad. */
public class ADEvent {
}
