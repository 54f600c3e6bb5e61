/*
 * Shows an expandable list of monthly payment details built from two parallel lists, pays and
 * comparePays, matched by index. The expanded map, keyed by position, records which rows are open.
 * Row 0 starts open, and tapping a row's month label flips that row's entry and calls
 * notifyDataSetChanged so getView binds again. bindRow parses the amounts, counting "—" as 0. It
 * shows either the detail layout or the no-data text in an open row and fills the per-category
 * totals through formatMoneyRow and formatMoney. An exception while binding is caught and printed,
 * leaving that row partly bound.
 */
package com.bravetra.ss.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.bean.Pays;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * @function: 缴纳详情
 */
public class PaysDetailAdapter extends BaseAdapter {
    private List<Pays> pays;
    /**
     * The row count comes only from pays, so this list needs at least as many entries at matching
     * positions. A shorter list makes get throw inside getView's try block.
     */
    private final List<Pays> comparePays;
    private Context context;
    private LayoutInflater inflater;
    /**
     * A position with no key counts as collapsed. Keys are positions, not records, so the open
     * state stays with the index if the lists change.
     */
    private Map<Integer, Boolean> expanded = new HashMap<Integer, Boolean>();

    /**
     * 缴纳详情，第一项默认展开
     *
     * @param context
     * @param pays    个人缴纳
     * @param comparePays 单位缴纳
     */
    public PaysDetailAdapter(Context context, List<Pays> pays, List<Pays> comparePays) {
        this.context = context;
        this.pays = pays;
        this.comparePays = comparePays;
        inflater = LayoutInflater.from(this.context);
        // Row 0 is marked open even when the list is empty, and then it is simply never drawn.
        expanded.put(0, true);
    }

    @Override
    public int getCount() {
        return pays == null ? 0 : pays.size();
    }

    @Override
    public Object getItem(int position) {
        return pays.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PaysDetailHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.query_detail_list_item, null);
            holder = new PaysDetailHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (PaysDetailHolder) convertView.getTag();
        }
        try {
            // A new listener is set on every bind so a recycled view toggles its current position,
            // not the one it was first created for. position is final so the anonymous class can
            // capture it.
            holder.month.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The containsKey check keeps get from returning null, which would throw when
                    // unboxed. Row 2 with no entry becomes true on the first tap and false on the
                    // second.
                    if (expanded.containsKey(position) && expanded.get(position)) {
                        expanded.put(position, false);
                    } else {
                        expanded.put(position, true);
                    }
                    notifyDataSetChanged();
                }
            });
            // The catch also covers Double.valueOf throwing NumberFormatException on text that is
            // neither "—" nor a number.
            bindRow(holder, pays.get(position), comparePays.get(position), position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private void bindRow(PaysDetailHolder holder, Pays pays, Pays comparePays, int position) {
        holder.month.setText(pays.getDate());
        // For person "100" and company "—", all is 100, so an open row shows details. If both are
        // "—" or the sum is zero or below, the no-data text is shown instead.
        double personAll = (pays.getAll().equals("—")) ? 0 : Double.valueOf(pays.getAll());
        double companyAll = (comparePays.getAll().equals("—")) ? 0 : Double.valueOf(comparePays.getAll());
        double all = personAll + companyAll;
        if (expanded.containsKey(position) && expanded.get(position)) {
            if (all > 0) {
                holder.noDataText.setVisibility(View.GONE);
                holder.detailLayout.setVisibility(View.VISIBLE);
            } else {
                holder.noDataText.setVisibility(View.VISIBLE);
                holder.detailLayout.setVisibility(View.GONE);
            }
            holder.arrowIcon.setImageResource(R.drawable.select_up_arrow);
        } else {
            holder.arrowIcon.setImageResource(R.drawable.select_down_arrow);
            holder.noDataText.setVisibility(View.GONE);
            holder.detailLayout.setVisibility(View.GONE);
        }

        formatMoneyRow(pays.getPensio(), comparePays.getPensio(),
                holder.pensioTotal, holder.pensioPerson, holder.pensioCompany);

        formatMoneyRow(pays.getMedical(), comparePays.getMedical(),
                holder.medicalTotal, holder.medicalPerson, holder.medicalCompany);

        formatMoneyRow(pays.getUnemployment(), comparePays.getUnemployment(),
                holder.unemploymentTotal, holder.unemploymentPerson, holder.unemploymentCompany);

        // Birth and injury show only the company value. The person record's birth and injury
        // amounts are not used here.
        formatMoney(comparePays.getBirth(), holder.birthTotal);
        formatMoney(comparePays.getInjuryJob(), holder.injuryTotal);
    }

    private void formatMoney(String money, TextView text) {
        // For "35.5" this gives "35.50" followed by the yuan_unit string, while "0", a negative
        // value or "—" give "—". Locale.getDefault decides the decimal separator.
        double finalMoney = money.equals("—") ? 0 : Double.valueOf(money);
        if (finalMoney > 0) {
            text.setText(String.format(Locale.getDefault(), "%.2f", finalMoney)
                    + context.getString(R.string.yuan_unit));
        } else {
            text.setText("—");
        }
    }

    /**
     * Same rule for three views: personMoney goes to person, companyMoney to company, and their
     * sum to total. "120.5" and "300" give 120.50, 300.00 and 420.50. "—" and "—" give "—" in all
     * three.
     */
    private void formatMoneyRow(String personMoney, String companyMoney, TextView total, TextView person,
                                TextView company) {
        double finalPersonMoney = (personMoney.equals("—")) ? 0 : Double.valueOf(personMoney);
        double finalCompanyMoney = (companyMoney.equals("—")) ? 0 : Double.valueOf(companyMoney);
        double finalAll = finalPersonMoney + finalCompanyMoney;
        // Each view is judged on its own value. Person "-20" and company "50" give a total of
        // 30.00, "—" for person and 50.00 for company.
        if (finalAll > 0) {
            total.setText(String.format(Locale.getDefault(), "%.2f", finalAll)
                    + context.getString(R.string.yuan_unit));
        } else {
            total.setText("—");
        }
        if (finalPersonMoney > 0) {
            person.setText(String.format(Locale.getDefault(), "%.2f", finalPersonMoney)
                    + context.getString(R.string.yuan_unit));
        } else {
            person.setText("—");
        }
        if (finalCompanyMoney > 0) {
            company.setText(String.format(Locale.getDefault(), "%.2f", finalCompanyMoney)
                    + context.getString(R.string.yuan_unit));
        } else {
            company.setText("—");
        }
    }

    /**
     * ViewUtils.inject binds each field to the view with the matching id in
     * query_detail_list_item.
     */
    public static class PaysDetailHolder {
        @ViewInject(R.id.mounth_tv)
        public TextView month;
        @ViewInject(R.id.pensio_total_price_tv)
        public TextView pensioTotal;
        @ViewInject(R.id.pensio_person_price_tv)
        public TextView pensioPerson;
        @ViewInject(R.id.pensio_company_price_tv)
        public TextView pensioCompany;

        @ViewInject(R.id.medical_total_price_tv)
        public TextView medicalTotal;
        @ViewInject(R.id.medical_person_price_tv)
        public TextView medicalPerson;
        @ViewInject(R.id.medical_company_price_tv)
        public TextView medicalCompany;

        @ViewInject(R.id.unemployment_total_price_tv)
        public TextView unemploymentTotal;
        @ViewInject(R.id.unemployment_person_price_tv)
        public TextView unemploymentPerson;
        @ViewInject(R.id.unemployment_company_price_tv)
        public TextView unemploymentCompany;

        @ViewInject(R.id.birth_total_price_tv)
        public TextView birthTotal;
        @ViewInject(R.id.injury_total_price_tv)
        public TextView injuryTotal;

        /**
         * The arrow shows select_up_arrow for an open row and select_down_arrow for a closed one.
         */
        @ViewInject(R.id.mounth_right_arrow_iv)
        public ImageView arrowIcon;
        @ViewInject(R.id.quert_detail_ll)
        public LinearLayout detailLayout;
        @ViewInject(R.id.no_data_tv)
        public TextView noDataText;
    }

}
