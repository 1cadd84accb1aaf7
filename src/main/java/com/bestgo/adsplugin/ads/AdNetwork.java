/*
 * Names an ad network for AdCore's per-network load, show and check calls.
 */
package com.bestgo.adsplugin.ads;

/** The ad networks that can be asked for by name. */
public enum AdNetwork {
    Admob
}
