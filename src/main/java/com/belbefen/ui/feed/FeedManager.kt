package com.belbefen.ui.feed

/**
 * Built once by toolsModule; the feed screens that use it are not part of this app.
 */
class FeedManager
