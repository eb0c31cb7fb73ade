/*
 * Stand-in for com.google.firebase.ktx.Firebase (Firebase's Kotlin extensions, not served): the
 * object the Kotlin extension properties of each Firebase product hang on.
 */
package com.google.firebase.ktx

object Firebase
