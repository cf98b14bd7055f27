/*
 * Carries the six string arguments that open the module screen and converts them to and from a
 * Bundle or a SavedStateHandle under the same six keys. toBundle and toSavedStateHandle write
 * every field, nulls included, so their output passes the matching fromBundle or
 * fromSavedStateHandle checks. The readers demand that all six keys be present. type and title
 * must also hold non-null values, while slug, relatedEntity, url and parentSlug may hold null. A
 * missing key or a null required value throws IllegalArgumentException rather than yielding a
 * partially filled object.
 */
package com.solranor.tixxt

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class ModuleActivityArgs(
    val type: String,
    val title: String,
    val slug: String?,
    val relatedEntity: String?,
    val url: String?,
    val parentSlug: String?
) : NavArgs {
    /**
     * Null values are written explicitly with putString, so a null slug still creates the "slug"
     * key. fromBundle depends on that, because it tests containsKey rather than the value.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("type", this.type)
        result.putString("title", this.title)
        result.putString("slug", this.slug)
        result.putString("relatedEntity", this.relatedEntity)
        result.putString("url", this.url)
        result.putString("parentSlug", this.parentSlug)
        return result
    }

    /**
     * Uses the same keys as toBundle, so fromSavedStateHandle reads a handle built here the same
     * way fromBundle reads that Bundle.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("type", this.type)
        result.set("title", this.title)
        result.set("slug", this.slug)
        result.set("relatedEntity", this.relatedEntity)
        result.set("url", this.url)
        result.set("parentSlug", this.parentSlug)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ModuleActivityArgs {
            // The class loader is set before the first containsKey or getString call, so every
            // read below unparcels with this class's loader.
            bundle.setClassLoader(ModuleActivityArgs::class.java.classLoader)
            val __type : String?
            if (bundle.containsKey("type")) {
                __type = bundle.getString("type")
                if (__type == null) {
                    throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
            }
            val __title : String?
            if (bundle.containsKey("title")) {
                __title = bundle.getString("title")
                if (__title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            val __slug : String?
            if (bundle.containsKey("slug")) {
                __slug = bundle.getString("slug")
            } else {
                throw IllegalArgumentException("Required argument \"slug\" is missing and does not have an android:defaultValue")
            }
            val __relatedEntity : String?
            if (bundle.containsKey("relatedEntity")) {
                __relatedEntity = bundle.getString("relatedEntity")
            } else {
                throw IllegalArgumentException("Required argument \"relatedEntity\" is missing and does not have an android:defaultValue")
            }
            val __url : String?
            if (bundle.containsKey("url")) {
                __url = bundle.getString("url")
            } else {
                throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            }
            val __parentSlug : String?
            if (bundle.containsKey("parentSlug")) {
                __parentSlug = bundle.getString("parentSlug")
            } else {
                throw IllegalArgumentException("Required argument \"parentSlug\" is missing and does not have an android:defaultValue")
            }
            // __type and __title are smart-cast to String here, because every path that left them
            // null has already thrown.
            return ModuleActivityArgs(__type, __title, __slug, __relatedEntity, __url, __parentSlug)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ModuleActivityArgs {
            val __type : String?
            if (savedStateHandle.contains("type")) {
                __type = savedStateHandle["type"]
                if (__type == null) {
                    throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
            }
            val __title : String?
            if (savedStateHandle.contains("title")) {
                __title = savedStateHandle["title"]
                if (__title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            val __slug : String?
            if (savedStateHandle.contains("slug")) {
                __slug = savedStateHandle["slug"]
            } else {
                throw IllegalArgumentException("Required argument \"slug\" is missing and does not have an android:defaultValue")
            }
            val __relatedEntity : String?
            if (savedStateHandle.contains("relatedEntity")) {
                __relatedEntity = savedStateHandle["relatedEntity"]
            } else {
                throw IllegalArgumentException("Required argument \"relatedEntity\" is missing and does not have an android:defaultValue")
            }
            val __url : String?
            if (savedStateHandle.contains("url")) {
                __url = savedStateHandle["url"]
            } else {
                throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            }
            val __parentSlug : String?
            if (savedStateHandle.contains("parentSlug")) {
                __parentSlug = savedStateHandle["parentSlug"]
            } else {
                throw IllegalArgumentException("Required argument \"parentSlug\" is missing and does not have an android:defaultValue")
            }
            return ModuleActivityArgs(__type, __title, __slug, __relatedEntity, __url, __parentSlug)
        }
    }
}
