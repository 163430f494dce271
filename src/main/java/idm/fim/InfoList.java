/*
 * Adapter that draws each UserInformationModel as one list row, adding its display name and
 * account name to the label text already in the row layout. It keeps the list reference it is
 * given and does not copy it. It also inflates a new row on every getView call rather than reusing
 * the view passed in.
 */
package idm.fim;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class InfoList extends BaseAdapter {

    private final Activity con;
    ArrayList<UserInformationModel>arrayList;


    public InfoList(Activity context,ArrayList<UserInformationModel>arrayList) {

        con = context;
        this.arrayList = arrayList;

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.user_information, null,true);

        TextView dp_name = rowView.findViewById(R.id.dp_name);
        TextView acc_name = rowView.findViewById(R.id.account_name);

        // The layout's label text stays as a prefix followed by a space. For example, a label
        // "Name:" and the value "Jane Doe" give "Name: Jane Doe".
        dp_name.setText(dp_name.getText().toString()+" "+arrayList.get(position).getDisplayName());
        acc_name.setText(acc_name.getText().toString()+" "+arrayList.get(position).getAccountName());

        return rowView;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
