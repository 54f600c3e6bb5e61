/*
 * Shows insured persons in a list, in one of two modes fixed at construction. With showSelect,
 * tapping a row stores that person's id and name in the public selectedId and selectedName fields
 * and rebinds. The chosen row is then drawn in white on blue with a checked box, and the others
 * fall back to selector colors. Without showSelect, tapping a row opens MyInsuredDetailActivity
 * with the person's fields as extras, using a shared-element transition where supported. Rows are
 * recycled through a holder kept in the view's tag and injected by ViewUtils.
 */
package com.bravetra.ss.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.bean.InsuredPerson;
import com.bravetra.ss.view.ui.activity.MyInsuredDetailActivity;

import java.util.List;

public class InsuredPersonAdapter extends BaseAdapter {

    private Activity activity;
    private List<InsuredPerson> persons;
    private LayoutInflater inflater;
    /**
     * These fields are public so the hosting screen can read the current choice. Both stay null
     * until a row is tapped or setSelected is called.
     */
    public String selectedId;
    public String selectedName;
    private boolean showSelect;
    private final ColorStateList nameTextColor;
    private final ColorStateList idCardTextColor;

    public InsuredPersonAdapter(Activity activity, List<InsuredPerson> persons, boolean showSelect) {
        this.activity = activity;
        this.showSelect = showSelect;
        this.persons = persons;
        inflater = LayoutInflater.from(this.activity);
        // The color selectors are loaded once here. They are put back on unselected rows,
        // replacing the plain white set on a selected row that may later be recycled.
        nameTextColor = activity.getResources().getColorStateList(R.color.insured_name_text_color_selector);
        idCardTextColor = activity.getResources().getColorStateList(R.color.insured_idcard_text_color_selector);
    }

    @Override
    public int getCount() {
        return persons == null ? 0 : persons.size();
    }

    @Override
    public Object getItem(int position) {
        return persons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InsuredPersonHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.insured_list_item, null);
            holder = new InsuredPersonHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (InsuredPersonHolder) convertView.getTag();
        }
        // The position is passed on so the click handlers built in bindView know which row they
        // belong to.
        bindView(persons.get(position), holder, position);
        return convertView;
    }

    private void bindView(final InsuredPerson person, final InsuredPersonHolder holder, final int position) {
        if (showSelect) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // A new listener is set on every bind. It replaces whatever a recycled row carried
            // from its previous person or mode.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id and name are read from the list at click time. setSelected then
                    // rebinds all visible rows, which moves the highlight.
                    setSelected(persons.get(position).getId(), persons.get(position).getFullName());
                }
            });
            // Rows are matched by id. A null or empty selectedId leaves every row in the
            // unselected style.
            if (!TextUtils.isEmpty(selectedId) && selectedId.equals(person.getId())) {
                holder.checkBox.setBackgroundResource(R.drawable.checkbox_on_bg);
                holder.nameText.setTextColor(activity.getResources().getColor(R.color.white));
                holder.householdText.setTextColor(activity.getResources().getColor(R.color.white));
                holder.idCardText.setTextColor(activity.getResources().getColor(R.color.white));
                holder.mdnText.setTextColor(activity.getResources().getColor(R.color.white));
                holder.itemLayout.setBackgroundResource(R.color.blue);
            } else {
                holder.checkBox.setBackgroundResource(R.drawable.insured_check_box_selector);
                // If a selector failed to load, the null check leaves the current text colors in
                // place.
                if (nameTextColor != null) {
                    holder.nameText.setTextColor(nameTextColor);
                    holder.householdText.setTextColor(nameTextColor);
                }
                if (idCardTextColor != null) {
                    holder.idCardText.setTextColor(idCardTextColor);
                    holder.mdnText.setTextColor(idCardTextColor);
                }
                holder.itemLayout.setBackgroundResource(R.drawable.insured_item_bg_selector);
            }
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, MyInsuredDetailActivity.class);
                    intent.putExtra("id", person.getId());
                    intent.putExtra("fullName", person.getFullName());
                    intent.putExtra("idCard", person.getIdCard());
                    intent.putExtra("householdNature", person.getHouseholdNature());
                    intent.putExtra("mdn", person.getMdn());
                    // From API 21, the four text views are paired with the detail screen's
                    // transition names so they animate across. Older versions start the same
                    // intent without options.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                                new Pair<View, String>(holder.nameText, MyInsuredDetailActivity.TRANSITION_NAME),
                                new Pair<View, String>(holder.householdText, MyInsuredDetailActivity.TRANSITION_HOUSEHOLD),
                                new Pair<View, String>(holder.mdnText, MyInsuredDetailActivity.TRANSITION_MDN),
                                new Pair<View, String>(holder.idCardText, MyInsuredDetailActivity.TRANSITION_ID_CARD)
                                );
                        // The row position doubles as the request code, so the activity's result
                        // handler can tell which row was opened.
                        activity.startActivityForResult(intent, position, options.toBundle());
                    } else {
                        activity.startActivityForResult(intent, position);
                    }
                }
            });
        }
        // The texts are set in both modes, after the styling above.
        holder.nameText.setText(person.getFullName());
        holder.idCardText.setText(person.getIdCard());
        holder.householdText.setText(person.getHouseholdNature());
        holder.mdnText.setText(person.getMdn());
    }

    public void setSelected(String selectedId, String selectedName) {
        this.selectedId = selectedId;
        this.selectedName = selectedName;
        notifyDataSetChanged();
    }

    public static class InsuredPersonHolder {
        @ViewInject(R.id.select_cb)
        private TextView checkBox;
        @ViewInject(R.id.name_tv)
        private TextView nameText;
        @ViewInject(R.id.idcard_tv)
        private TextView idCardText;
        @ViewInject(R.id.household_tv)
        private TextView householdText;
        @ViewInject(R.id.ndm_tv)
        private TextView mdnText;
        @ViewInject(R.id.main_item_rl)
        private RelativeLayout itemLayout;
    }
}
