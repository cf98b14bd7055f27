@file:JvmName("TixxtFirebaseMessagingServiceKt")

package com.solranor.tixxt

fun generateUniqueId(): Int {
    val timestamp = System.currentTimeMillis()
    val randomNumber = (0..1000).random()
    // Truncating the millisecond time to Int and adding 0 to 1000 gives distinct ids in most
    // cases, but two calls can still collide.
    return timestamp.toInt() + randomNumber
}
