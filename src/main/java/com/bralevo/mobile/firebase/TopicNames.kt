/*
 * Builds a numbered topic's sender string: topic(3) gives "/topics/topic3".
 */
package com.bralevo.mobile.firebase

/**
 * The push topics the app listens to, as RemoteMessage.getFrom() gives them.
 */
object TopicNames {
    @JvmStatic
    fun topic(number: Int): String = "/topics/topic$number"
}
