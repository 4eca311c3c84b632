/*
 * Draws the prize exchange deadline as a small rounded badge in the accent colours. When there is
 * no prize, or the deadline text is null or empty, it draws a zero-size box instead. The preview
 * stacks four calls covering the null, filled, empty and no-prize cases, so only the second one
 * shows a badge.
 */
package com.seldedex.ma2.stamp_ui.view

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
	if (!existsPrize) {
		Box(modifier = Modifier.size(size = 0.dp))
		return	// 景品が存在しない場合は表示しない
	}

	// Null and empty text are both hidden. Past this check the compiler treats the text as
	// non-null, so Text below can take it directly.
	if (exchangeLimitDatetime.isNullOrEmpty()) {
		Box(modifier = Modifier.size(size = 0.dp))
		return
	}

	// The background comes before the padding in the modifier chain, so the accent colour also
	// fills the horizontal padding around the text.
	Box(modifier = Modifier
		.background(color = Color(color = NautilusView.color.accent), shape = RoundedCornerShape(size = 4.dp))
		.wrapContentSize(align = Alignment.Center)
		.padding(horizontal = 4.dp, vertical = 0.dp)
	) {
		Text(text = exchangeLimitDatetime, fontSize = 12.sp, fontWeight = FontWeight.Bold, color = Color(color = NautilusView.color.onAccent))
	}
}

@Preview(showSystemUi = true)
@Composable
fun DefaultStampCardPagingDataAdapterPreview() {
	Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
		ExchangeLimit(exchangeLimitDatetime = null, existsPrize = true)
		ExchangeLimit(exchangeLimitDatetime = "交換は11/29まで", existsPrize = true)
		ExchangeLimit(exchangeLimitDatetime = "", existsPrize = true)
		ExchangeLimit(exchangeLimitDatetime = "交換は11/30まで", existsPrize = false)
	}
}
