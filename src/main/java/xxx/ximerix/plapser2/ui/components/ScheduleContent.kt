package xxx.ximerix.plapser2.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * LazyItemScope receiver means these are item bodies for a LazyColumn and cannot be used outside
 * one.
 */
internal val scheduleContentLambda1: @Composable LazyItemScope.() -> Unit = {
    SchedulePlaceholderText(text = "Выберите объект для поиска")
}

/**
 * Fixed 160 dp height with centered spinner reserves space so the list does not collapse while
 * loading.
 */
internal val scheduleContentLambda2: @Composable LazyItemScope.() -> Unit = {
    Box(modifier = Modifier
        .fillMaxWidth()
        .height(160.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

internal val scheduleContentLambda3: @Composable LazyItemScope.() -> Unit = {
    OfflineScheduleBanner()
}

internal val scheduleContentLambda4: @Composable LazyItemScope.() -> Unit = {
    SchedulePlaceholderText(text = "Расписание не найдено")
}

/**
 * Vertical padding of 12 dp puts 24 dp total between sections around the divider.
 */
internal val scheduleContentLambda5: @Composable () -> Unit = {
    ScheduleDivider(modifier = Modifier.padding(vertical = 12.dp))
}

/**
 * onErrorContainer color is meant to sit on an errorContainer background; on another surface
 * contrast is not guaranteed.
 */
internal val scheduleContentLambda6: @Composable () -> Unit = {
    Text(
        text = "Офлайн: данные из кэша",
        modifier = Modifier.padding(8.dp),
        color = MaterialTheme.colorScheme.onErrorContainer,
        style = MaterialTheme.typography.labelSmall
    )
}
