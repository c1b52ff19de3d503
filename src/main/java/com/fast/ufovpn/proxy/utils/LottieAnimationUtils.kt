/*
 * Loads the guide and connect Lottie animations from assets synchronously. Each property is a
 * getter, so every read calls fromAssetSync again and blocks the calling thread until it returns.
 */
package com.fast.ufovpn.proxy.utils

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieResult
import com.fast.ufovpn.proxy.app.UFOApplication

object LottieAnimationUtils {
    @JvmStatic
    val guideAnimationFile: LottieResult<LottieComposition>?
        get() = LottieCompositionFactory.fromAssetSync(UFOApplication.instance, "guide.json")

    val connectAnimationFile: LottieResult<LottieComposition>?
        get() = LottieCompositionFactory.fromAssetSync(UFOApplication.instance, "animation.json")
}
