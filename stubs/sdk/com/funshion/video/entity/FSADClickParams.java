// Stand-in for the Funshion ad SDK (com.funshion.video.entity, a vendor aar no registry serves): only the members the app calls.
package com.funshion.video.entity;

/** What a click hands to the listener (nothing the app reads). */
public class FSADClickParams {
}
