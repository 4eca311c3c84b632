/*
 * Renders a small accent-colored badge showing an exchange deadline text, plus a preview covering
 * each input case. ExchangeLimit picks between an empty zero-size box and the badge using only its
 * two arguments, and it keeps no state of its own.
 */
package com.seldedex.ma2.stamp_rally_ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.seldedex.ma2.view.NautilusView

@Composable
fun ExchangeLimit(exchangeLimitDatetime: String?, existsPrize: Boolean) {
    // 景品がある かつ 期限情報がもらえた場合に取得期限を表示
    if (!existsPrize || exchangeLimitDatetime.isNullOrEmpty()) {
        // A 0dp by 0dp Box takes no space in the parent layout.
        Box(
            modifier = Modifier.size(0.dp, 0.dp)
        )
        // After this return the string is known to be non-null and non-empty, so it smart-casts to
        // String for Text below.
        return
    }
    Box(
        modifier = Modifier
            .background(
                color = Color(NautilusView.color.accent),
                shape = RoundedCornerShape(4.dp)
            )
            .wrapContentSize(Alignment.Center)
            .padding(horizontal = 4.dp),
    ) {
        Text(
            text = exchangeLimitDatetime,
            color = Color(NautilusView.color.onAccent),
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

@Preview
@Composable
private fun DefaultStampRallyPagingDataAdapterPreview() {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Of these four calls, only the second draws a badge; null, empty text and a missing prize
        // all render the empty box.
        ExchangeLimit(null, true)
        ExchangeLimit("交換は11/29まで", true)
        ExchangeLimit("", true)
        ExchangeLimit("交換は11/30まで", false)  // 景品がない場合
    }
}
