/*
 * Cue event of type PROGRAM_DATE_TIME. The text and the start and end seconds go to CueEvent, and
 * the extra Date is kept here as a final field with a getter.
 */
package events;

import java.util.Date;

import player.VideoPlayer;

public class ProgramDateTimeTag extends CueEvent {

    @Override
    public Type getType() {
        return Type.PROGRAM_DATE_TIME;
    }

    public final Date date;
    public Date getDate() {
        return date;
    }

    public ProgramDateTimeTag(VideoPlayer player, String text, double startTimeSeconds, double endTimeSeconds, Date date) {
        super(player, text, startTimeSeconds, endTimeSeconds);
        this.date = date;
    }
}
