package com.belbefen.ui.feed

/**
 * Built once by toolsModule; no code here calls a member of it yet.
 */
class FeedManager
