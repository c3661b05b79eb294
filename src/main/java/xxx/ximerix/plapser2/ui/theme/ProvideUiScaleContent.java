package xxx.ximerix.plapser2.ui.theme;

import androidx.compose.material3.CardKt;
import androidx.compose.material3.SnackbarHostState;
import androidx.compose.material3.TextKt;
import androidx.compose.material3.TimePickerKt;
import androidx.compose.material3.TimePickerStateImpl;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Composer$Companion;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.ParcelableSnapshotMutableIntState;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.room.RoomDatabase$$ExternalSyntheticLambda0;
import androidx.room.RoomDatabase$closeBarrier$1;

import kotlin.Unit;
import kotlin.UnsignedKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KFunction;
import kotlin.time.DurationKt;

import okio.Okio;

import org.jsoup.SerializationException;

import xxx.ximerix.plapser2.data.model.GroupTeachersItem;
import xxx.ximerix.plapser2.data.model.GroupTeachersMeta;
import xxx.ximerix.plapser2.data.model.ScheduleSearchMode;
import xxx.ximerix.plapser2.data.model.UserRole;
import xxx.ximerix.plapser2.ui.viewmodel.SearchViewModel;

/**
 * One Function2 class backs several composable lambdas; classId decides what content is cast to,
 * so a mismatched pair throws ClassCastException.
 */
public final class ProvideUiScaleContent implements Function2 {
    public final int classId;
    public final Object content;

    public ProvideUiScaleContent(int classId, Object content) {
        this.classId = classId;
        this.content = content;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        String label;
        int id = this.classId;
        Object value = this.content;
        switch (id) {
            case 0: {
                Composer composer = (Composer) composerArg;
                int changedFlags = ((Number) changedArg).intValue();
                // Low two bits equal to 2 mean no inputs changed; only then, and only while the
                // composer is skipping, is the body skipped.
                if ((changedFlags & 3) != 2 || !((ComposerImpl) composer).getSkipping()) {
                    ((ComposableLambdaImpl) value).invoke(composer, 0);
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) composerArg;
                int changedFlags = ((Number) changedArg).intValue();
                if ((changedFlags & 3) != 2 || !((ComposerImpl) composer).getSkipping()) {
                    TextKt.Text__4IGK_g(((GroupTeachersItem) value).getTeacher(), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) composerArg;
                int changedFlags = ((Number) changedArg).intValue();
                if ((changedFlags & 3) != 2 || !((ComposerImpl) composer).getSkipping()) {
                    DurationKt.GroupTeachersMetaNote((GroupTeachersMeta) value, composer, 0);
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 3: {
                Composer composer = (Composer) composerArg;
                int changedFlags = ((Number) changedArg).intValue();
                if ((changedFlags & 3) != 2 || !((ComposerImpl) composer).getSkipping()) {
                    // A value not listed throws, so adding an enum constant needs a label here
                    // too.
                    switch ((ScheduleSearchMode) value) {
                        case STUDENT:
                            label = "Студент";
                            break;
                        case TEACHER:
                            label = "Препод";
                            break;
                        case AUDITORY:
                            label = "Аудитория";
                            break;
                        case GROUP_TEACHERS:
                            label = "Предметы";
                            break;
                        default:
                            throw new SerializationException();
                    }
                    TextKt.Text__4IGK_g(label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 2, false, 1, 0, null, null, composer, 0, 3120, 120830);
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 4: {
                Composer composer = (Composer) composerArg;
                int changedFlags = ((Number) changedArg).intValue();
                if ((changedFlags & 3) != 2 || !((ComposerImpl) composer).getSkipping()) {
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    // The group key has to stay the same across recompositions for the remembered
                    // value to be found again.
                    composerImpl.startReplaceGroup(-1825490038);
                    SearchViewModel searchViewModel = (SearchViewModel) value;
                    boolean changedInstance = composerImpl.changedInstance(searchViewModel);
                    Object rememberedValue = composerImpl.rememberedValue();
                    // The lambda is rebuilt only when the view model instance changes or nothing
                    // has been remembered yet, so the overlay gets a stable callback.
                    if (changedInstance || rememberedValue == Composer$Companion.Empty) {
                        rememberedValue = new RoomDatabase$closeBarrier$1(0, searchViewModel, SearchViewModel.class, "dismissEasterEgg", "dismissEasterEgg()V", 0, 17);
                        composerImpl.updateRememberedValue(rememberedValue);
                    }
                    // The replace group has to be closed before the overlay is emitted, or the
                    // overlay would end up inside the remembered group.
                    composerImpl.end(false);
                    Okio.ScreamerOverlay((Function0) ((KFunction) rememberedValue), composerImpl, 0);
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 5: {
                Composer composer = (Composer) composerArg;
                int changedFlags = ((Number) changedArg).intValue();
                if ((changedFlags & 3) != 2 || !((ComposerImpl) composer).getSkipping()) {
                    // STUDENT reads differently here than in the search-mode labels above; an
                    // unlisted role throws.
                    switch ((UserRole) value) {
                        case STUDENT:
                            label = "Студент";
                            break;
                        case TEACHER:
                            label = "Преподаватель";
                            break;
                        case NONE:
                            label = "Не выбрано";
                            break;
                        default:
                            throw new SerializationException();
                    }
                    TextKt.Text__4IGK_g(label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 6: {
                Composer composer = (Composer) composerArg;
                int changedFlags = ((Number) changedArg).intValue();
                if ((changedFlags & 3) != 2 || !((ComposerImpl) composer).getSkipping()) {
                    // The constant flags tell SnackbarHost its state argument is static, so it is
                    // not compared on each call.
                    CardKt.SnackbarHost((SnackbarHostState) value, null, null, composer, 6, 6);
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 7: {
                Composer composer = (Composer) composerArg;
                int changedFlags = ((Number) changedArg).intValue();
                if ((changedFlags & 3) != 2 || !((ComposerImpl) composer).getSkipping()) {
                    TimePickerKt.TimePicker_mT9BvqQ((TimePickerStateImpl) value, null, null, 0, composer, 0);
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerArg;
                int changedFlags = ((Number) changedArg).intValue();
                if ((changedFlags & 3) != 2 || !((ComposerImpl) composer).getSkipping()) {
                    ParcelableSnapshotMutableIntState parcelableSnapshotMutableIntState = (ParcelableSnapshotMutableIntState) value;
                    // Reading the int value here subscribes this lambda to the state, so a color
                    // change recomposes it.
                    int selectedColor = parcelableSnapshotMutableIntState.getIntValue();
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    composerImpl.startReplaceGroup(-1724916084);
                    boolean changed = composerImpl.changed(parcelableSnapshotMutableIntState);
                    Object rememberedValue = composerImpl.rememberedValue();
                    // The setter lambda is remembered per state object, so the picker receives the
                    // same instance until the state itself is replaced.
                    if (changed || rememberedValue == Composer$Companion.Empty) {
                        rememberedValue = new RoomDatabase$$ExternalSyntheticLambda0(16, parcelableSnapshotMutableIntState);
                        composerImpl.updateRememberedValue(rememberedValue);
                    }
                    composerImpl.end(false);
                    // The final 4 marks the third argument as defaulted, which is why null is
                    // passed there.
                    UnsignedKt.ColorPickerWidget(selectedColor, (Function1) rememberedValue, null, composerImpl, 0, 4);
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
