/*
 * Builds the header bar shown at the top of the app's screens. It fills in the signed-in user's
 * code and name, picks a page title from the type of the hosting activity, and loads the profile
 * picture from external storage. The picture's file name is read from the "UserData" preferences.
 * The logout button clears that name and the employee code before opening Login. The back arrow
 * finishes the host activity, and on MainActivity it is hidden. newInstance and onCreate pass two
 * string arguments through the fragment's argument bundle.
 */
package layout;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavex.defindia.hrmsmobileapp.ApplyLeave;
import com.elsavex.defindia.hrmsmobileapp.CHeckCommomFunctions;
import com.elsavex.defindia.hrmsmobileapp.EmpMyReportMainScreen;
import com.elsavex.defindia.hrmsmobileapp.LeaveStatusForEmp;
import com.elsavex.defindia.hrmsmobileapp.LeaveViewForEmp;
import com.elsavex.defindia.hrmsmobileapp.Login;
import com.elsavex.defindia.hrmsmobileapp.MainActivity;
import com.elsavex.defindia.hrmsmobileapp.ODApply;
import com.elsavex.defindia.hrmsmobileapp.ODDetailsViewForEmp;
import com.elsavex.defindia.hrmsmobileapp.ODStatusForEmp;
import com.elsavex.defindia.hrmsmobileapp.ODViewForEMp;
import com.elsavex.defindia.hrmsmobileapp.R;
import com.elsavex.defindia.hrmsmobileapp.ViewCheckInAttendance;
import com.elsavex.defindia.hrmsmobileapp.WebCheckInEntry;

import java.io.File;

public class    Fragment_HeaderView extends Fragment {
    /**
     * Keys under which newInstance stores the two arguments and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Fragment_HeaderView.
     */
    public static Fragment_HeaderView newInstance(String param1, String param2) {
        Fragment_HeaderView fragment = new Fragment_HeaderView();
        // The arguments go into a Bundle rather than straight into fields so they survive when the
        // system recreates the fragment through the empty constructor.
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework re-creates fragments through this no-argument constructor after a
     * configuration change or process death, so any startup values must come from getArguments.
     */
    public Fragment_HeaderView() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built directly with the constructor has no arguments, and then both fields
        // stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
         View rootview= inflater.inflate(R.layout.fragment_headerview, container, false);
        ImageButton btn_logout = (ImageButton) rootview.findViewById(R.id.btn_logout);
        ImageView img_backButton=(ImageView) rootview.findViewById(R.id.back_arrow);
        TextView txt_UserCode=(TextView) rootview.findViewById(R.id.lbl_empCode);
        TextView txt_UserName=(TextView) rootview.findViewById(R.id.lbl_empName);
        ImageView img_profileDP=(ImageView) rootview.findViewById(R.id.img_profileDP);
        CHeckCommomFunctions commonFunctions;
        // Uses the application context rather than the activity, so the helper holds no reference
        // to the hosting screen.
        commonFunctions = new CHeckCommomFunctions(getActivity().getApplicationContext());
         // Each label is filled only when the inflated layout actually contains that view.
         if(txt_UserCode!=null)
         {

             txt_UserCode.setText(commonFunctions.getUserCode());
         }

        if(txt_UserName!=null)
        {
            txt_UserName.setText(commonFunctions.getUserName());
        }
        //HeaderName txt pageName
        TextView txt_headername=(TextView) rootview.findViewById(R.id.txt_pageName);
        // The branches are tested in order, and the first matching activity type sets the title. A
        // host that matches none keeps whatever text the layout gives the label.
        if ((getActivity() instanceof MainActivity)){
            //MainActivity
            img_backButton.setVisibility(View.INVISIBLE);
            // INVISIBLE rather than GONE keeps the hidden arrow's space in the layout.
            txt_headername.setText("Acme Works");
        }
        else if((getActivity() instanceof WebCheckInEntry)){
            txt_headername.setText("Web Check In");
            //WebCheckInEntry Activity
        } else if((getActivity() instanceof ViewCheckInAttendance)){
            //ViewCheckInAttendance Activity
            txt_headername.setText("Attendance View");
        } else if((getActivity() instanceof ApplyLeave)){
            //ApplyLeave Activity
            txt_headername.setText("Apply Leave");
        } else if((getActivity() instanceof ODApply)){
            //ODApply Activity
            txt_headername.setText("Apply OD");
        } else if((getActivity() instanceof EmpMyReportMainScreen)){
            //EmpMyReportMainScreen Activity
            txt_headername.setText("My Report(s)");
        } else if((getActivity() instanceof LeaveViewForEmp)){
            //LeaveViewForEmp Activity
            txt_headername.setText("Leave Details");
        } else if((getActivity() instanceof LeaveStatusForEmp)){
            //LeaveStatusForEmp Activity
            txt_headername.setText("Leave Status");
        } else if((getActivity() instanceof ODStatusForEmp)){
            //ODStatusForEmp Activity
            txt_headername.setText("OD Status");
        } else if((getActivity() instanceof ODViewForEMp)||(getActivity() instanceof ODDetailsViewForEmp)){
            //ODViewForEMp & ODDetailsViewForEmp
            txt_headername.setText("OD Details");
        }

        //Required to load profile picture in headerview
        CHeckCommomFunctions pathFunctions;
        pathFunctions = new CHeckCommomFunctions(getActivity().getApplicationContext());
        // The directory string from the helper is appended directly to the root's absolute path
        // with no separator added, so it has to supply its own leading separator.
        File root = Environment.getExternalStorageDirectory();
        SharedPreferences sharedPreferences = getActivity().getApplicationContext().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        // This is the same key that the logout handler resets, so after logout no stored name is
        // found here.
        String fileName=sharedPreferences.getString("userimageName","");
        File dir = new File(root.getAbsolutePath() + pathFunctions.getDirectoryPath(CHeckCommomFunctions.FilePathType.UserData));
        File imageFile = new File(dir, fileName);
        // decodeFile returns null when the file is missing or is not a decodable image, and the
        // ImageView then shows no bitmap.
        Bitmap myBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        img_profileDP.setImageBitmap(myBitmap);

        if(btn_logout!=null) {
            btn_logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes to the same "UserData" preferences file that the profile-picture
                    // lookup reads.
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("empCode", "");
                    editor.putString("userimageName", "");
                    // commit writes synchronously, so the cleared values are saved before Login is
                    // started rather than at some later point.
                    editor.commit();
                    // The login screen replaces the whole task, so Back cannot return to a
                    // signed-in screen.
                    Intent intent = new Intent(getActivity().getApplicationContext(), Login.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }

            });
        }
        if(img_backButton!=null) {
            // Finishing ends only the host activity, which returns the user to whatever screen
            // lies beneath it in the task.
            img_backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   //BackButton Click Event Code Here
                    getActivity().finish();
                }

            });
        }
        // The root is returned without being attached, because inflate was called with
        // attachToRoot false and the fragment manager adds it to the container.
        return rootview;
    }
}
