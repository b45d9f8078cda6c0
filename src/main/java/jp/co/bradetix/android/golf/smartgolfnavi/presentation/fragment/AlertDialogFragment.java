/*
 * Shows alert dialogs whose whole content is carried in the fragment's arguments Bundle, so the
 * dialog can be rebuilt from those arguments alone. Builder gathers the settings, and build()
 * writes each one under a string key. onCreateDialog reads the same keys back into an
 * AlertDialog.Builder, so the two sets of keys must stay in step. When the dialog is created it
 * picks a Listener: the target fragment first, then the hosting activity, then a no-op. Every
 * button, item and cancel event goes to that Listener with the fragment's tag and the optional
 * "params" Bundle. The static helpers look up strings from resources and show a one-button dialog
 * under a fixed tag.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public final class AlertDialogFragment extends DialogFragment {

    private static final String TAG = AlertDialogFragment.class.getSimpleName();

    /**
     * Receives dialog events. The tag is the FragmentManager tag given to show, and params is the
     * Bundle given to Builder.setParams, or null when none was set, because getBundle on a missing
     * key returns null.
     */
    public interface Listener {

        /**
         * Called when the dialog is cancelled, for example by the back key, which only works while
         * the Builder left it cancelable; button presses go to onChoiceClicked instead.
         */
        void onDialogCancelled(String tag, Bundle params);

        /**
         * ここで「AlertDialog.BUTTON_NEUTRAL」を渡せたりする。
         */
        void onChoiceClicked(String tag, Bundle params, int which, boolean checked);
    }

    /**
     * Assigned in onCreateDialog and never null after that; onCancel and both click listeners read
     * it.
     */
    private Listener mListener;

    /**
     * Each error helper takes its title from its own string resource and the shared
     * error_dialog_button label. It then shows a dialog with only a negative button under a fixed
     * tag, so a Listener can tell which error was dismissed from the tag it receives.
     */
    public static void showPlayFormError(final FragmentManager fm,
                                         final Resources resources,
                                         final String message) {
        final String title = resources.getString(AppResources.StringIds.play_form_error_title);
        final String negativeText = resources.getString(AppResources.StringIds.error_dialog_button);
        AlertDialogFragment.showAlert(fm, "play_form_error_dialog", title, message, negativeText);
    }

    public static void showLeaderBoardError(final FragmentManager fm,
                                            final Resources resources,
                                            final String message) {
        final String title = resources.getString(AppResources.StringIds.leader_board_error_title);
        final String negativeText = resources.getString(AppResources.StringIds.error_dialog_button);
        AlertDialogFragment.showAlert(fm, "leader_board_error_dialog", title, message, negativeText);
    }

    public static void showPartyMemberEditError(final FragmentManager fm,
                                                final Resources resources,
                                                final String message) {
        final String title = resources.getString(AppResources.StringIds.edit_error_title);
        final String negativeText = resources.getString(AppResources.StringIds.error_dialog_button);
        AlertDialogFragment.showAlert(fm, "party_member_edit_rerror_dialog", title, message, negativeText);
    }

    public static void showNameEditError(final FragmentManager fm,
                                         final Resources resources,
                                         final String message) {
        final String title = resources.getString(AppResources.StringIds.edit_error_title);
        final String negativeText = resources.getString(AppResources.StringIds.error_dialog_button);
        AlertDialogFragment.showAlert(fm, "name_edit_error_dialog", title, message, negativeText);
    }

    /**
     * Shows title, message and a single negative button under tag. No params or target fragment
     * are set, so callbacks reach the activity only if it implements Listener, and params is null.
     * An empty negativeText adds no button, because build() skips empty button labels.
     */
    public static void showAlert(final FragmentManager fm,
                                 final String tag,
                                 final String title,
                                 final String message,
                                 final String negativeText) {
        new Builder()
                .setTitle(title)
                .setMessage(message)
                .setNegativeText(negativeText)
                .build()
                .show(fm, tag);
    }

    /**
     * showAlert with a positive button: tag is both the FragmentManager tag and the tag handed to
     * Listener callbacks.
     */
    public static void show(final FragmentManager fm,
                            final String tag,
                            final String title,
                            final String message,
                            final String positiveText) {
        new Builder()
                .setTitle(title)
                .setMessage(message)
                .setPositiveText(positiveText)
                .build()
                .show(fm, tag);
    }

    /**
     * Unlike the other helpers, the message also comes from resources, so callers pass only the
     * manager and the resources.
     */
    public static void showNetworkError(final FragmentManager fm, final Resources resources) {
        final String title = resources.getString(AppResources.StringIds.network_error_title);
        final String message = resources.getString(AppResources.StringIds.network_error_message);
        final String negativeText = resources.getString(AppResources.StringIds.error_dialog_button);
        AlertDialogFragment.showAlert(fm, "network_error_dialog", title, message, negativeText);
    }

    public static void showRegistrationError(final FragmentManager fm,
                                             final Resources resources,
                                             final String message) {
        final String title = resources.getString(AppResources.StringIds.registration_error_title);
        final String negativeText = resources.getString(AppResources.StringIds.error_dialog_button);
        AlertDialogFragment.showAlert(fm, "registration_error_dialog", title, message, negativeText);
    }

    public static void showRegistrationInfoGetError(final FragmentManager fm,
                                                    final Resources resources,
                                                    final String message) {
        final String title = resources.getString(AppResources.StringIds.registration_info_get_error_title);
        final String negativeText = resources.getString(AppResources.StringIds.error_dialog_button);
        AlertDialogFragment.showAlert(fm, "registration_info_get_error_dialog", title, message, negativeText);
    }

    public static void showRegistrationUpdateError(final FragmentManager fm,
                                                   final Resources resources,
                                                   final String message) {
        final String title = resources.getString(AppResources.StringIds.registration_update_error_title);
        final String negativeText = resources.getString(AppResources.StringIds.error_dialog_button);
        AlertDialogFragment.showAlert(fm, "registration_update_error_dialog", title, message, negativeText);
    }

    public static void showUnregistrationError(final FragmentManager fm,
                                               final Resources resources,
                                               final String message) {
        final String title = resources.getString(AppResources.StringIds.unregistration_error_title);
        final String negativeText = resources.getString(AppResources.StringIds.error_dialog_button);
        AlertDialogFragment.showAlert(fm, "unregistration_error_dialog", title, message, negativeText);
    }

    public static void showLoginError(final FragmentManager fm,
                                      final Resources resources,
                                      final String message) {
        final String title = resources.getString(AppResources.StringIds.login_error_title);
        final String negativeText = resources.getString(AppResources.StringIds.error_dialog_button);
        AlertDialogFragment.showAlert(fm, "login_error_dialog", title, message, negativeText);
    }

    /**
     * The title, message, button labels and item list can each be set as a resource id or as a
     * String. The value -1 marks an id as unset; build() stores the id when it is set and the
     * String otherwise. For example, setTitleId(id) followed by setTitle("Hi") stores only
     * "title_id".
     */
    public static class Builder {

        private Bundle mParams;

        private Fragment mTargetFragment;

        /**
         * Defaults to true, so the back key cancels the dialog and reaches
         * Listener.onDialogCancelled unless setCancelable(false) is called.
         */
        private boolean mCancelable = true;

        /**
         * Only meaningful together with mTargetFragment; build() passes both to setTargetFragment.
         */
        private int mTargetRequestCode;

        private int mIconResId = -1;

        private int mTitleId = -1;
        private String mTitle;

        private int mMessageId = -1;
        private String mMessage;

        private int mPositiveTextId = -1;
        private String mPositiveText;

        private int mNegativeTextId = -1;
        private String mNegativeText;

        private int mNeutralTextId = -1;
        private String mNeutralText;

        private int mItemsId = -1;
        private String[] mItems;

        /**
         * -1 means no single-choice selection. Because build() skips -1,
         * setSingleChoiceItems(items, -1) is shown as a plain item list rather than radio buttons.
         */
        private int mCheckedItem = -1;
        /**
         * When non-null, build() stores it and the dialog shows check boxes for the items.
         * Multi-choice takes precedence over single-choice and over plain items.
         */
        private boolean[] mCheckedItems;

        /**
         * Returns a new fragment each call and leaves the Builder's state unchanged. Title and
         * message are stored when non-null, but button labels only when non-empty, because
         * TextUtils.isEmpty treats null and "" alike. So setTitle("") still stores an empty title,
         * while setPositiveText("") adds no button.
         */
        public AlertDialogFragment build() {

            final AlertDialogFragment fragment = new AlertDialogFragment();

            // onCreateDialog checks the target fragment before the activity, so a target that
            // implements Listener gets the callbacks.
            if (mTargetFragment != null) {
                fragment.setTargetFragment(mTargetFragment, mTargetRequestCode);
            }

            final Bundle args = new Bundle();

            if (mIconResId != -1) {
                args.putInt("icon", mIconResId);
            }

            if (mTitleId != -1) {
                args.putInt("title_id", mTitleId);
            } else if (mTitle != null) {
                args.putString("title", mTitle);
            }

            if (mMessageId != -1) {
                args.putInt("message_id", mMessageId);
            } else if (mMessage != null) {
                args.putString("message", mMessage);
            }

            if (mPositiveTextId != -1) {
                args.putInt("positive_text_id", mPositiveTextId);
            } else if (!TextUtils.isEmpty(mPositiveText)) {
                args.putString("positive_text", mPositiveText);
            }

            if (mNegativeTextId != -1) {
                args.putInt("negative_text_id", mNegativeTextId);
            } else if (!TextUtils.isEmpty(mNegativeText)) {
                args.putString("negative_text", mNegativeText);
            }

            if (mNeutralTextId != -1) {
                args.putInt("neutral_text_id", mNeutralTextId);
            } else if (!TextUtils.isEmpty(mNeutralText)) {
                args.putString("neutral_text", mNeutralText);
            }

            if (mItemsId != -1) {
                args.putInt("items_id", mItemsId);
            } else if (mItems != null) {
                args.putStringArray("items", mItems);
            }
            // The checked state is stored apart from whichever items key was written.
            // onCreateDialog takes the labels for both choice modes from "items" only.
            if (mCheckedItem != -1) {
                args.putInt("checked_item", mCheckedItem);
            }
            if (mCheckedItems != null) {
                args.putBooleanArray("checked_items", mCheckedItems);
            }
            // Stored once and handed unchanged to every Listener callback, so callers can use it
            // to tell dialogs with the same tag apart or to carry context.
            if (mParams != null) {
                args.putBundle("params", mParams);
            }
            // Cancelability is set on the fragment itself rather than in the arguments;
            // DialogFragment applies it to the dialog it creates.
            fragment.setCancelable(mCancelable);
            fragment.setArguments(args);

            return fragment;
        }

        public Builder setCancelable(final boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setIcon(final int iconResId) {
            mIconResId = iconResId;
            return this;
        }

        public Builder setItemsId(final int itemsId) {
            mItemsId = itemsId;
            return this;
        }

        public Builder setItems(final String[] items) {
            this.mItems = items;
            return this;
        }

        public Builder setMessageId(final int messageId) {
            mMessageId = messageId;
            return this;
        }

        public Builder setMessage(final String message) {
            mMessage = message;
            return this;
        }

        public Builder setMultiChoiceItems(final String[] items,
                                           final boolean[] checkedItems) {
            mItems = items;
            mCheckedItems = checkedItems;
            return this;
        }

        public Builder setNegativeTextId(final int negativeTextId) {
            mNegativeTextId = negativeTextId;
            return this;
        }

        public Builder setNegativeText(final String negativeText) {
            mNegativeText = negativeText;
            return this;
        }

        public Builder setNeutralTextId(final int neutralTextId) {
            mNeutralTextId = neutralTextId;
            return this;
        }

        public Builder setNeutralText(final String neutralText) {
            mNeutralText = neutralText;
            return this;
        }

        public Builder setParams(final Bundle params) {
            // Copies the mappings into a new Bundle, so entries added to or removed from the
            // caller's Bundle after this call do not reach the dialog.
            mParams = new Bundle(params);
            return this;
        }

        public Builder setPositiveTextId(final int positiveTextId) {
            mPositiveTextId = positiveTextId;
            return this;
        }

        public Builder setPositiveText(final String positiveText) {
            mPositiveText = positiveText;
            return this;
        }

        public Builder setSingleChoiceItems(final String[] items,
                                            final int checkedItem) {
            mItems = items;
            mCheckedItem = checkedItem;
            return this;
        }

        public Builder setTargetFragment(final Fragment fragment, final int requestCode) {
            mTargetFragment = fragment;
            mTargetRequestCode = requestCode;
            return this;
        }

        public Builder setTitleId(final int titleId) {
            mTitleId = titleId;
            return this;
        }

        public Builder setTitle(final String title) {
            this.mTitle = title;
            return this;
        }
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        // mListener is assigned in onCreateDialog, so this depends on the dialog having been
        // created first. params is null when setParams was never called.
        this.mListener.onDialogCancelled(getTag(), getArguments().getBundle("params"));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The target fragment wins over the activity even when both implement Listener. The lookup
        // runs each time the dialog is created, so after recreation it binds to the current
        // fragment or activity.
        if (getTargetFragment() != null && getTargetFragment() instanceof Listener) {
            this.mListener = (Listener)getTargetFragment();
        } else if (getActivity() instanceof Listener) {
            this.mListener = (Listener)getActivity();
        } else {
            // No one to notify: fall back to a listener that ignores every event.
            this.mListener = new Listener() {
                @Override
                public void onDialogCancelled(String tag, Bundle params) {
                }

                @Override
                public void onChoiceClicked(String tag, Bundle params, int which, boolean isChecked) {
                }
            };
        }

        // Used only for multi-choice lists; which is the item index and isChecked is that item's
        // new state.
        final DialogInterface.OnMultiChoiceClickListener multiChoiceListener = new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which, final boolean isChecked) {
                AlertDialogFragment.this.mListener.onChoiceClicked(
                        getTag(), getArguments().getBundle("params"), which, isChecked);
            }
        };

        // Shared by all three buttons and by single-choice and plain item lists. So which is
        // either a DialogInterface.BUTTON_* constant, which is negative, or an item index of 0 or
        // more; checked is always false here.
        final DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                AlertDialogFragment.this.mListener.onChoiceClicked(
                        getTag(), getArguments().getBundle("params"), which, false);
            }
        };

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        final Bundle args = getArguments();

        // Each setting is applied only if its key is present, mirroring build(). The resource id
        // key is checked before its String counterpart, although build() writes only one of them.
        if (args.containsKey("icon")) {
            builder.setIcon(args.getInt("icon"));
        }
        if (args.containsKey("title_id")) {
            builder.setTitle(args.getInt("title_id"));
        } else if (args.containsKey("title")) {
            builder.setTitle(args.getString("title"));
        }
        if (args.containsKey("message_id")) {
            builder.setMessage(args.getInt("message_id"));
        } else if (args.containsKey("message")) {
            builder.setMessage(args.getString("message"));
        }
        if (args.containsKey("positive_text_id")) {
            builder.setPositiveButton(args.getInt("positive_text_id"), clickListener);
        } else if (args.containsKey("positive_text")) {
            builder.setPositiveButton(args.getString("positive_text"), clickListener);
        }
        if (args.containsKey("negative_text_id")) {
            builder.setNegativeButton(args.getInt("negative_text_id"), clickListener);
        } else if (args.containsKey("negative_text")) {
            builder.setNegativeButton(args.getString("negative_text"), clickListener);
        }
        if (args.containsKey("neutral_text_id")) {
            builder.setNeutralButton(args.getInt("neutral_text_id"), clickListener);
        } else if (args.containsKey("neutral_text")) {
            builder.setNeutralButton(args.getString("neutral_text"), clickListener);
        }
        // The list mode follows this precedence: "checked_items" gives multi-choice,
        // "checked_item" gives single-choice, then "items_id", then "items". Both choice modes
        // read their labels from the "items" String array.
        if (args.containsKey("checked_items")) {
            builder.setMultiChoiceItems(
                    args.getStringArray("items"), args.getBooleanArray("checked_items"), multiChoiceListener);
        } else if (args.containsKey("checked_item")) {
            builder.setSingleChoiceItems(args.getStringArray("items"), args.getInt("checked_item"), clickListener);
        } else if (args.containsKey("items_id")) {
            builder.setItems(args.getInt("items_id"), clickListener);
        } else if (args.containsKey("items")) {
            builder.setItems(args.getStringArray("items"), clickListener);
        }

        return builder.create();
    }
}
