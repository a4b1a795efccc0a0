package app.util

import app.data.MyProduct

/*
 * What kind of product a MyProduct is. Categories: 1 heater, 2 inverter, 3 fan, 4 pump,
 * 5 stabilizer, 6 plug, 7 retro switch; within a category the model shows in the product name
 * (matched case-sensitively, as the dashboards match it).
 */

fun MyProduct.isVerano(): Boolean = productName?.contains("VERANO") == true

fun MyProduct.isIris(): Boolean = productName?.contains("IRIS") == true

fun MyProduct.isPebble(): Boolean = productName?.contains("PEBBLE") == true

/** A Pebble DG Connect heater. */
fun MyProduct.isDahaGuard(): Boolean = productName?.contains("PEBBLE DG CONNECT") == true

fun MyProduct.isRetro(): Boolean = productName?.contains("RETRO") == true

fun MyProduct.isFan(): Boolean = categoryId == 3

/** The Insight fan, the fan with a light. */
fun MyProduct.hasLight(): Boolean = isFan() && productName?.contains("INSIGHT") == true

fun MyProduct.isImagina(): Boolean = productName?.contains("IMAGINA") == true

/** A BLDC fan: a fan that is not an Imagina (mesh) fan, which has a dashboard of its own. */
fun MyProduct.isBldcProduct(): Boolean = isFan() && !isImagina()

/** A fan that is no BLDC fan opens no dashboard after configuration. */
fun MyProduct.handleNonBldcProduct() {}

/** How the configuration steps are shown: the instruction video or the written steps. */
enum class ConfigInstruction { VIDEO, STEPS }

/** The raw resource of the product's instruction video; 0 as no video ships with the app. */
val MyProduct.configInstructions: Int
    get() = 0

fun MyProduct.playConfigInstruction(): ConfigInstruction =
    if (configInstructions != 0) ConfigInstruction.VIDEO else ConfigInstruction.STEPS
