// Stand-in for the meeting client core: the in-meeting chat screen.
package com.zipow.videobox.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zipow.videobox.SimpleInMeetingActivity;

public class ConfChatFragment extends Fragment {
    /** Argument key: the node id of the user to chat with (0 = everyone). */
    public static final String ARG_USER_ID = "userId";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        view.setText("Chat");
        return view;
    }

    /** Shows the chat inside the given screen (large screens). */
    public static void showAsFragment(FragmentManager fragmentManager, long userId) {
        ConfChatFragment fragment = new ConfChatFragment();
        fragment.setArguments(arguments(userId));
        fragmentManager.beginTransaction()
                .add(android.R.id.content, fragment, ConfChatFragment.class.getName())
                .commit();
    }

    /** Shows the chat as its own screen (SimpleInMeetingActivity hosting this fragment). */
    public static void showAsActivity(Activity activity, int requestCode, long userId) {
        Intent intent = new Intent(activity, SimpleInMeetingActivity.class);
        intent.putExtra("fragmentClass", ConfChatFragment.class.getName());
        intent.putExtra("fragmentArguments", arguments(userId));
        activity.startActivityForResult(intent, requestCode);
    }

    private static Bundle arguments(long userId) {
        Bundle args = new Bundle();
        args.putLong(ARG_USER_ID, userId);
        return args;
    }
}
