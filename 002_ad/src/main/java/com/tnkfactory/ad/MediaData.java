package com.tnkfactory.ad;

/**
 * Media handed to AdMediaActivity before it starts (AdMediaActivity.setMediaData); the activity
 * keeps it for its lifetime.
 */
public class MediaData {
}
