/*
 * Supplies the IM conversation list with a custom title bar. The header is inflated here and
 * returned to the caller. Its back button finishes the activity that hosts the list fragment, and
 * its title text is fixed.
 */
package com.miviren.chejia.im;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;
import com.miviren.chejia.R;

public class ConversationListUI extends IMConversationListUI {
    public ConversationListUI(Pointcut pointcut) {
        super(pointcut);
    }

    /**
     * @param fragment    消息列表所属的Fragment
     * @param inflater    用来加载布局的inflater，使用此inflater加载布局才能获取到正确的样式
     */
    @Override
    public View getCustomConversationListTitle(final Fragment fragment, Context context, LayoutInflater inflater) {
        // The view is inflated with a null parent, so it is not attached here and is only returned
        // to the caller.
        View view = inflater.inflate(R.layout.fragment_chatting_own_title, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        View btnBack = view.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This closes the whole activity hosting the list fragment, not only the fragment.
                fragment.getActivity().finish();
            }
        });
        tvTitle.setText("聊天记录");
        return view;
    }
}
