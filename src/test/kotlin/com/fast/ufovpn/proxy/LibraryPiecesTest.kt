package com.fast.ufovpn.proxy

import android.media.MediaFormat
import android.net.Uri
import android.view.View
import com.google.android.gms.internal.ads.zzaej
import com.google.android.gms.internal.ads.zzaer
import com.google.android.gms.internal.ads.zzbeb
import com.google.android.gms.internal.ads.zzccd
import com.google.android.gms.internal.ads.zzcen
import com.google.android.gms.internal.ads.zzcfg
import com.google.android.gms.internal.ads.zzik
import com.google.android.gms.internal.ads.zzjz
import com.google.android.gms.internal.base.zam
import com.google.android.gms.internal.base.zap
import com.google.android.gms.internal.mlkit_vision_common.zzak
import com.google.android.gms.internal.phenotype.zzf
import com.google.firebase.encoders.FieldDescriptor
import `j$`.util.function.Function as DesugaredFunction
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodecList
import unnamed.AlgorithmNameFunction
import unnamed.Base64Accumulator
import unnamed.DefaultZam
import unnamed.EbmlReader
import unnamed.FlagChangeObserver
import unnamed.ImageInferenceEncoder
import unnamed.IndexedListIterator
import unnamed.InferenceLogEventEncoder
import unnamed.MediaCodecListSource
import unnamed.NativeAdAssembler
import unnamed.OwnerIndexTask
import unnamed.SharedInstanceHolder
import unnamed.TargetNotifyRunnable
import java.io.EOFException

@RunWith(RobolectricTestRunner::class)
class LibraryPiecesTest {
    @Test
    fun algorithmNumbersGiveDnssecNamesAndCompose() {
        val names = AlgorithmNameFunction.INSTANCE
        assertEquals("RSASHA256", names.apply(8))
        assertEquals("ECDSAP256SHA256", names.apply(13))
        val length = object : DesugaredFunction {
            override fun apply(input: Any?) = (input as String).length
            override fun andThen(after: DesugaredFunction?) = throw UnsupportedOperationException()
            override fun compose(before: DesugaredFunction?) = throw UnsupportedOperationException()
        }
        assertEquals(9, names.andThen(length).apply(8))
        assertEquals("RSASHA256", names.compose(length).apply("8 chars!"))
    }

    @Test
    fun writtenBytesComeBackAsUrlSafeUnwrappedBase64() {
        val bytes = byteArrayOf(-5, -1) + ByteArray(100) { -65 }
        val base64 = Base64Accumulator()
        base64.write(bytes.copyOfRange(0, 2))
        base64.write(bytes.copyOfRange(2, bytes.size))
        assertEquals(java.util.Base64.getUrlEncoder().encodeToString(bytes), base64.toString())
    }

    private fun sniff(vararg bytes: Int, known: Boolean = true) = EbmlReader().sniff(object : zzjz {
        var at = 0
        override fun getLength() = if (known) bytes.size.toLong() else -1L
        override fun zza(target: ByteArray, offset: Int, length: Int) {
            if (at + length > bytes.size) throw EOFException()
            repeat(length) { target[offset + it] = bytes[at++].toByte() }
        }
        override fun zzah(length: Int) { at += length }
    })

    @Test
    fun anEbmlHeaderIsFoundNearTheStartWithChildrenThatFitIt() {
        val magic = intArrayOf(0x1A, 0x45, 0xDF, 0xA3)
        // Header of 4 bytes: one child, id 2, of 2 bytes
        assertTrue(sniff(0x47, 0x11, 0x10, 0x00, 0xFF, *magic, 0x84, 0x82, 0x82, 1, 2, 0xEC))
        fun at(offset: Int) = sniff(*IntArray(offset) + magic + intArrayOf(0x82, 0x81, 0x80, 0xEC) + IntArray(40), known = false)
        assertTrue(at(1000))
        assertFalse(at(1050))
        assertFalse(sniff(1, 2, 3, 4, 5, 6))
        // Bad sizes: no header size, a header past the end, no child id, no child size, a child past the header
        assertFalse(sniff(*magic, 0x00, 0xEC))
        assertFalse(sniff(*magic, 0x88, 0x82, 0x80))
        assertFalse(sniff(*magic, 0x84, 0x00, 0x80, 0, 0, 0xEC))
        assertFalse(sniff(*magic, 0x84, 0x82, 0x00, 0, 0, 0xEC))
        assertFalse(sniff(*magic, 0x83, 0x82, 0x82, 1, 2, 0xEC))
    }

    @Test
    fun aContentChangeMarksTheFlagsChanged() {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        val uri = Uri.parse("content://com.google.android.gms.phenotype/")
        resolver.registerContentObserver(uri, true, FlagChangeObserver(null))
        assertFalse(zzf.f().get())
        resolver.notifyChange(uri, null)
        assertTrue(zzf.f().get())
    }

    @Test
    fun encodersNumberTheirFieldsInOrder() {
        fun fields(vararg descriptors: FieldDescriptor) = descriptors.map { it.name to it.getProperty(zzak::class.java)!!.zza }
        assertEquals(listOf("inferenceCommonLogEvent" to 1, "options" to 2, "imageInfo" to 3),
            fields(ImageInferenceEncoder.inferenceCommonLogEventDescriptor, ImageInferenceEncoder.optionsDescriptor, ImageInferenceEncoder.imageInfoDescriptor))
        assertEquals(listOf("logEventKey" to 1, "eventCount" to 2, "inferenceDurationStats" to 3),
            fields(InferenceLogEventEncoder.logEventKeyDescriptor, InferenceLogEventEncoder.eventCountDescriptor, InferenceLogEventEncoder.inferenceDurationStatsDescriptor))
    }

    @Test
    fun theIteratorWalksBothWaysWithinItsBounds() {
        fun from(position: Int) = object : IndexedListIterator<String>(3, position) {
            override fun get(index: Int) = "abc"[index].toString()
        }
        val letters = from(1)
        assertEquals(1 to 0, letters.nextIndex() to letters.previousIndex())
        assertEquals(listOf("b", "c"), listOf(letters.next(), letters.next()))
        assertThrows(NoSuchElementException::class.java) { letters.next() }
        assertEquals(listOf("c", "b", "a"), listOf(letters.previous(), letters.previous(), letters.previous()))
        assertThrows(NoSuchElementException::class.java) { letters.previous() }
        assertFalse(from(3).hasNext())
        assertThrows(IndexOutOfBoundsException::class.java) { from(4) }
    }

    @Test
    fun codecsAreListedFromThePlatform() {
        fun add(name: String, format: MediaFormat) = ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name)
            .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).setColorFormats(intArrayOf()).setProfileLevels(arrayOf()).build()).build())
        add("c2.test.avc.decoder", MediaFormat.createVideoFormat("video/avc", 1280, 720))
        add("c2.test.aac.decoder", MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2))
        val source = MediaCodecListSource()
        val codecs = (0 until source.codecCount).map { source.getCodecInfo(it) }
        assertEquals(listOf("c2.test.avc.decoder", "c2.test.aac.decoder"), codecs.map { it.name })
        assertEquals(listOf(true, false), codecs.map { source.isAvcType(it.supportedTypes[0], null) })
    }

    @Test
    fun theNativeAdBuilderIsAssembledFromItsFutures() {
        val images = listOf(zzaer())
        val image = zzaer()
        val logo = zzaej()
        val view = View(RuntimeEnvironment.getApplication())
        val video = object : zzbeb {
            override fun getView() = view
            override fun zzabc() = "video info"
        }
        val overlay = object : zzbeb {
            override fun getView() = view
            override fun zzabc() = ""
        }
        fun asset(type: Int, name: String) = zzcfg().apply { this.type = type; zzcm = name; zzgij = image; zzdre = "text" }
        fun assemble(video: zzbeb?, overlay: zzbeb?) = NativeAdAssembler(zzcen(), { zzccd() }, { images }, { image }, { image }, { logo },
            JSONObject("""{"headline":"Fly","extras":{"k":1}}"""), { video }, { overlay },
            { listOf(asset(1, "body"), asset(2, "icon"), asset(3, "other")) }).call() as zzccd

        val ad = assemble(video, overlay)
        assertEquals(listOf(images, image, image, logo, "Fly", 1), listOf(ad.images, ad.primaryImage, ad.secondaryImage, ad.logo, ad.headline, ad.extras.getInt("k")))
        assertEquals(listOf(video, view, "video info", overlay), listOf(ad.video, ad.videoView, ad.videoInfo, ad.overlay))
        assertEquals(mapOf("body" to "text"), ad.textAssets)
        assertEquals(mapOf("icon" to image), ad.imageAssets)
        val bare = assemble(null, null)
        assertEquals(listOf(null, null, null, null), listOf(bare.video, bare.videoView, bare.videoInfo, bare.overlay))
        assertEquals("Fly", bare.headline)
    }

    @Test
    fun tasksCallTheirTargetWhenRun() {
        val calls = ArrayList<Any>()
        val task = OwnerIndexTask(object : zzik() {
            override fun zzx(index: Int) { calls += index }
        }, 3)
        val notify = TargetNotifyRunnable.create { calls += "notified" }
        assertTrue(calls.isEmpty())
        task.run()
        notify.run()
        assertEquals(listOf(3, "notified"), calls)
    }

    @Test
    fun sharedInstancesAreHandedOutAlike() {
        assertSame(SharedInstanceHolder.sharedInstance, SharedInstanceHolder.getSharedInstance())
        assertTrue(zap.zaa() is DefaultZam)
        assertSame(zap.a, zap.zaa())
        val other = object : zam {}
        zap.b = other
        assertSame(other, zap.zaa())
        zap.b = zap.a
    }
}
