/*
 * Stand-in for com.google.firebase.storage.ktx (Cloud Storage's Kotlin extensions, not served):
 * Firebase.storage is the default FirebaseStorage instance.
 */
package com.google.firebase.storage.ktx

import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.FirebaseStorage

val Firebase.storage: FirebaseStorage
    get() = FirebaseStorage.getInstance()
