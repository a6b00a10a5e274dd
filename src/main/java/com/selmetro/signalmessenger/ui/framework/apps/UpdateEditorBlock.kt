package com.selmetro.signalmessenger.ui.framework.apps

import com.selmetro.signalmessenger.ui.framework.models.AppIntentData
import com.selmetro.signalmessenger.ui.framework.models.AppIntentData.AppIntentDataSourceDestinationPath

/**
 * Set data to required properties to update editor block box.
 *
 * @param appIntentData intent data related to current block that needs to be shown on editor
 *                      block box.
 */

fun FileApp.updateEditorBlock(appIntentData: AppIntentData?) {
    // Unchecked cast: null or any other AppIntentData subtype throws here, so callers must pass a
    // source/destination path.
    val sourceData = appIntentData as AppIntentDataSourceDestinationPath

    ImageApp.updateEditorBlockImage(
        sourceData.sourcePath,
        sourceData.destinationPath,
        message,
        editorBlockView,
        context
    )
}
