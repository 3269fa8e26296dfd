package chapters;

import androidx.lifecycle.LiveData;

import java.util.List;

import timeline.TimeRange;

/**
 * The chapter menu as the control bar sees it: the chapters, whether one is current and its title,
 * and the chapter button's click.
 */
public interface ChapterControls {
    LiveData<List<TimeRange>> getChapters();

    LiveData<Boolean> getChapterVisible();

    LiveData<String> getChapterTitle();

    /**
     * Handles a click on the chapter button.
     */
    void onChapterClick();
}
