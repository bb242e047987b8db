package com.tnkfactory.ad;

/**
 * Common type of the library's internal ad-load listeners (see BannerAdCallback).
 */
interface AdListener {
}
