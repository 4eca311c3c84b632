/*
 * Draws one slot of a stamp card in Compose. Stamp compares the zero-based slot position with the
 * card's collected count to decide whether the slot counts as collected. It then looks up a
 * matching card image of the after- or before-check-in type and passes it to CollectedStamp or
 * NonCollectedStamp. Each of those loads the image by URL when one was found. Otherwise it falls
 * back to a bundled drawable, with a separate drawable for the card's final slot.
 */
package com.seldedex.ma2.stamp_ui.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.seldedex.ma2.stamp.StampCard
import com.seldedex.ma2.stamp.StampImage
import com.seldedex.ma2.stamp.StampImageType
import com.seldedex.ma2.stamp_ui.R

@Composable
@Suppress("MagicNumber")
internal fun Stamp(
    stampCard: StampCard,
    stampPosition: Int,
) {
    val numberOfStamps = stampCard.numberOfStamps
    // A null collected count is treated as zero, so every slot then renders as not collected.
    val numberOfCurrentStamps = stampCard.numberOfCurrentStamps ?: 0
    // Cards with more than four stamps use tighter spacing
    val horizontalPadding = if (numberOfStamps <= 4) {
        // The top padding is twice this value, so it is 16dp here and 10dp in the tighter case.
        8.dp
    } else {
        5.dp
    }
    Box(
        modifier = Modifier
            .padding(
                start = horizontalPadding,
                top = horizontalPadding.times(2),
                end = horizontalPadding,
            )
            .sizeIn(maxWidth = 72.dp, maxHeight = 72.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Positions are zero-based, so with 3 stamps collected, positions 0, 1 and 2 are collected
        // and position 3 onward is not.
        if (stampPosition < numberOfCurrentStamps) {
            // Takes the first image with this position, the after-check-in type and a non-null
            // URL. If none matches, it passes null, which selects a bundled drawable instead.
            CollectedStamp(
                stampImage = stampCard.stampCardImageList.firstOrNull { image ->
                    image.position == stampPosition &&
                        image.imageType == StampImageType.AFTER_CHECKIN &&
                        image.imageUrl != null
                },
                stampPosition = stampPosition,
                numberOfStamps = numberOfStamps,
            )
        } else {
            NonCollectedStamp(
                stampImage = stampCard.stampCardImageList.firstOrNull { image ->
                    image.position == stampPosition &&
                        image.imageType == StampImageType.BEFORE_CHECKIN &&
                        image.imageUrl != null
                },
                stampPosition = stampPosition,
                numberOfStamps = numberOfStamps,
            )
        }
    }
}

@Composable
private fun CollectedStamp(
    stampImage: StampImage?,
    stampPosition: Int,
    numberOfStamps: Int,
) {
    // Keeps every stamp square within the 72dp bound that Stamp sets.
    val modifier = Modifier.aspectRatio(1f)
    when {
        stampImage != null -> {
            // The non-null assertion on imageUrl relies on Stamp's filter admitting only images
            // with a URL. A caller passing an image without one would throw here.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(stampImage.imageUrl!!.toString())
                    .build(),
                contentDescription = null,
                modifier = modifier,
            )
        }
        // With 5 stamps, only position 4 matches this branch and gets the last-stamp drawable.
        stampPosition == numberOfStamps - 1 -> {
            Image(
                painter = painterResource(id = R.drawable.ma_stampcard_detail_collected_stamp_last),
                contentDescription = null,
                modifier = modifier,
            )
        }
        else -> {
            Image(
                painter = painterResource(id = R.drawable.ma_stampcard_detail_collected_stamp_normal),
                contentDescription = null,
                modifier = modifier,
            )
        }
    }
}

@Composable
private fun NonCollectedStamp(
    stampImage: StampImage?,
    stampPosition: Int,
    numberOfStamps: Int,
) {
    val modifier = Modifier.aspectRatio(1f)
    when {
        // The same URL-before-drawable order as CollectedStamp applies, but with the
        // before-check-in image and the non-collected drawables.
        stampImage != null -> {
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(stampImage.imageUrl!!.toString())
                    .build(),
                contentDescription = null,
                modifier = modifier,
            )
        }
        stampPosition == numberOfStamps - 1 -> {
            Image(
                painter = painterResource(id = R.drawable.ma_stampcard_detail_non_collected_stamp_last),
                contentDescription = null,
                modifier = modifier,
            )
        }
        else -> {
            Image(
                painter = painterResource(id = R.drawable.ma_stampcard_detail_non_collected_stamp_normal),
                contentDescription = null,
                modifier = modifier,
            )
        }
    }
}

/**
 * These previews pass a null image, so AsyncImage is skipped and only the packaged drawables are
 * drawn.
 */
@Preview
@Composable
private fun CollectedStampEnd() {
    CollectedStamp(
        stampImage = null,
        stampPosition = 5,
        numberOfStamps = 5
    )
}

@Preview
@Composable
private fun CollectedStampNotEnd() {
    CollectedStamp(
        stampImage = null,
        stampPosition = 4,
        numberOfStamps = 5
    )
}

@Preview
@Composable
private fun NonCollectedStampEnd() {
    NonCollectedStamp(
        stampImage = null,
        stampPosition = 5,
        numberOfStamps = 5
    )
}

@Preview
@Composable
private fun NonCollectedStampNotEnd() {
    NonCollectedStamp(
        stampImage = null,
        stampPosition = 4,
        numberOfStamps = 5
    )
}
