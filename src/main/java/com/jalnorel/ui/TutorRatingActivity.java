/*
 * Collects a rating for a tutor after either a demo (type_id "1") or a connection (type_id "2")
 * and posts it to the ratings service. onCreate uses the type to choose which id extra to read and
 * whether to show the punctuality question or the continue question. One shared listener turns
 * each checked radio button into a score string, where an empty string means not yet answered.
 * Submit runs the validation for the type, which posts only when every shown question and the
 * review are filled in. A "true" status in the reply sends the user to the demo schedule or to
 * their tutors list and closes this screen.
 */
package com.jalnorel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.baseactivities.BaseActivity;
import com.jalnorel.helper.Attributes;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.OtpModel;

import java.util.HashMap;
import java.util.Map;

public class TutorRatingActivity extends BaseActivity implements Response.ErrorListener, Response.Listener, RadioGroup.OnCheckedChangeListener {

    private RadioGroup punctual_rg;
    private RadioGroup knowledge_rg;
    private RadioGroup behaviour_rg;
    private RadioGroup teaching_rg;
    private RadioGroup recommend_rg;
    private RadioGroup continue_rg;
    private EditText review_et;
    private TextView submit;
    private TextView continue_text;
    private TextView punctual_text;

    /**
     * Answers are strings "1" to "5" (recommend and status use "1" for yes and "2" for no), and ""
     * means unanswered. id and rating_type come from the intent and are sent with every submit.
     */
    String punctuality = "",behaviour = "",knowledge = "", teaching_style = "",recommend = "",id = "",status = "",rating_type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutor_rating);
        punctual_rg = (RadioGroup)findViewById(R.id.punctual_rg);
        knowledge_rg =(RadioGroup)findViewById(R.id.knowledge_rg);
        behaviour_rg =(RadioGroup)findViewById(R.id.behave_rg);
        teaching_rg =(RadioGroup)findViewById(R.id.teaching_rg);
        recommend_rg =(RadioGroup)findViewById(R.id.recommend_rg);
        continue_rg =(RadioGroup)findViewById(R.id.continue_rg);

        review_et = (EditText)findViewById(R.id.review);

        submit = (TextView)findViewById(R.id.submit);

        continue_text = (TextView)findViewById(R.id.continue_text);
        punctual_text = (TextView)findViewById(R.id.punctuality_text);

        Intent intent = getIntent();
        getActionBar().setTitle("Tutor Rating");
        rating_type = intent.getStringExtra("type_id");

        // Demo rating: the id is the demo id, punctuality is hidden and the continue question is
        // shown.
        if(rating_type.equalsIgnoreCase("1"))
        {
            id = intent.getStringExtra("demo_id");
            punctual_text.setVisibility(View.GONE);
            punctual_rg.setVisibility(View.GONE);
            continue_rg.setVisibility(View.VISIBLE);
            continue_text.setVisibility(View.VISIBLE);
        }
        else if(rating_type.equalsIgnoreCase("2"))
        {
            // Connection rating: the id is the connect id, and the visible questions are the
            // reverse of the demo case.
            id = intent.getStringExtra("connect_id");
            punctual_text.setVisibility(View.VISIBLE);
            punctual_rg.setVisibility(View.VISIBLE);
            continue_rg.setVisibility(View.GONE);
            continue_text.setVisibility(View.GONE);

        }

        // For any other type_id, id stays "" and the submit button does nothing.
        Log.e("Intent Data :  id = ",id+"rating type = "+rating_type);




        // One listener serves all six groups and tells the answers apart by button id alone.
        punctual_rg.setOnCheckedChangeListener(this);
        knowledge_rg.setOnCheckedChangeListener(this);
        behaviour_rg.setOnCheckedChangeListener(this);
        teaching_rg.setOnCheckedChangeListener(this);
        recommend_rg.setOnCheckedChangeListener(this);
        continue_rg.setOnCheckedChangeListener(this);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Chooses the validation that matches the questions shown for this type; any other
                // type is ignored.
                if(rating_type.equalsIgnoreCase("1"))
                {
                    Validation_demo();
                }
                else if(rating_type.equalsIgnoreCase("2"))
                {
                    Validation_connect();
                }


            }
        });
    }

    /**
     * Maps the checked button to its question and score by id alone, so button ids must be
     * distinct across all groups. An id that matches none, such as -1 when a group is cleared,
     * leaves every answer as it was. Example: checking four_k sets knowledge to "4".
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

       if(checkedId == R.id.one_p)
       {
           punctuality = "1";
       }
        else if(checkedId == R.id.two_p)
       {
           punctuality = "2";
       }
        else if(checkedId == R.id.three_p)
       {
           punctuality = "3";
       }
        else if(checkedId == R.id.four_p)
       {
           punctuality = "4";
       }
        else if(checkedId == R.id.five_p)
       {
           punctuality = "5";
       }
        else if(checkedId == R.id.one_k)
       {
           knowledge = "1";
           Log.e("knowledge = ",""+knowledge);
       }
        else if(checkedId == R.id.two_k)
       {
           knowledge = "2";
           Log.e("knowledge = ",""+knowledge);
       }
        else if(checkedId == R.id.three_k)
       {
           knowledge = "3";
           Log.e("knowledge = ",""+knowledge);
       }
        else if(checkedId == R.id.four_k)
       {
           knowledge = "4";
           Log.e("knowledge = ",""+knowledge);
       }
        else if(checkedId == R.id.five_k)
       {
           knowledge = "5";
           Log.e("knowledge = ",""+knowledge);
       }

        else if(checkedId == R.id.one_b)
       {
           behaviour = "1";
       }
        else if(checkedId == R.id.two_b)
       {
           behaviour = "2";
       }
        else if(checkedId == R.id.three_b)
       {
           behaviour = "3";
       }
        else if(checkedId == R.id.four_b)
       {
           behaviour = "4";
       }
        else if(checkedId == R.id.five_b)
       {
           behaviour = "5";
       }

        else if(checkedId == R.id.one_t)
       {
           teaching_style = "1";
       }
        else if(checkedId == R.id.two_t)
       {
           teaching_style = "2";
       }
        else if(checkedId == R.id.three_t)
       {
           teaching_style = "3";
       }
        else if(checkedId == R.id.four_t)
       {
           teaching_style = "4";
       }
        else if(checkedId == R.id.five_t)
       {
           teaching_style = "5";
       }

        else if(checkedId == R.id.yes)
       {
           // Recommendation: yes is "1", no is "2".
           recommend = "1";
       }
        else if(checkedId == R.id.no)
       {
           recommend = "2";
       }


      else  if(checkedId == R.id.yes_continue)
       {
           // The continue answer is stored as status, "1" for yes and "2" for no; only demo
           // ratings ask it.
           status = "1";
       }
      else  if(checkedId == R.id.no_continue)
       {
           status = "2";
       }
    }

    /**
     * Checks the demo answers in display order and shows a toast for the first one missing, so one
     * tap gives at most one message. Punctuality is not checked because the demo form hides it.
     */
    public void Validation_demo()
    {
        if(knowledge.length()>0)
        {
           if(behaviour.length()>0)
           {
               if(teaching_style.length()>0)
               {
                   if(recommend.length()>0)
                   {
                       if(status.length()>0)
                       {
                           // Only an exactly empty review is rejected; a review of spaces alone
                           // passes.
                           if(!review_et.getText().toString().equalsIgnoreCase(""))
                           {
                               callSubmitRatingsWS();

                           }
                           else
                           {
                               Toast.makeText(this,"Please Enter Your Review",Toast.LENGTH_LONG).show();

                           }

                       }
                       else
                       {
                           Toast.makeText(this,"Please Select If You Want To Continue",Toast.LENGTH_LONG).show();

                       }

                   }
                   else
                   {
                       Toast.makeText(this,"Please Select The Recommendation",Toast.LENGTH_LONG).show();

                   }
               }
               else
               {
                   Toast.makeText(this,"Please Select The Teaching Style",Toast.LENGTH_LONG).show();

               }

           }
           else
           {
               Toast.makeText(this,"Please Select The Behaviour",Toast.LENGTH_LONG).show();

           }
        }
        else
        {
            Toast.makeText(this,"Please Select The Knowledge",Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Checks the connection answers the same way, starting with punctuality. The continue answer
     * is not checked because this form hides it.
     */
    public void Validation_connect()
    {
        if(punctuality.length()>0)
        {
            if(knowledge.length()>0)
            {
                if(behaviour.length()>0)
                {
                    if(teaching_style.length()>0)
                    {
                        if(recommend.length()>0)
                        {
                            if(!review_et.getText().toString().equalsIgnoreCase(""))
                            {
                                callSubmitRatingsWS();

                            }
                            else
                            {
                                Toast.makeText(this,"Please Enter Your Review",Toast.LENGTH_LONG).show();

                            }

                        }
                        else
                        {
                            Toast.makeText(this,"Please Select The Recommendation",Toast.LENGTH_LONG).show();

                        }
                    }
                    else
                    {
                        Toast.makeText(this,"Please Select The Teaching Style",Toast.LENGTH_LONG).show();

                    }

                }
                else
                {
                    Toast.makeText(this,"Please Select The Behaviour",Toast.LENGTH_LONG).show();

                }
            }
            else
            {
                Toast.makeText(this,"Please Select The Knowledge",Toast.LENGTH_LONG).show();

            }
        }
        else
        {
            Toast.makeText(this,"Please Select The Punctuality",Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Posts every answer whether or not its question was shown, so the unasked one goes as "":
     * punctuality for a demo, status for a connection. The action "SaveRateDetails" goes under
     * KEY_RATING_TYPE, while the demo or connection type goes under KEY_RATING_TYPE_ID. When
     * offline it shows an alert and sends nothing.
     */
    private void callSubmitRatingsWS() {

        Log.e("callSubmitRatingsWS","service called");
        Map<String, String> setupParams = new HashMap<String, String>();
        setupParams.put(Attributes.Webservices.TutorRatingsWS.KEY_RATING_TYPE, "SaveRateDetails");
        setupParams.put(Attributes.Webservices.TutorRatingsWS.KEY_RATING_TYPE_ID,rating_type);
        setupParams.put(Attributes.Webservices.TutorRatingsWS.KEY_RATING_BEHAVIOUR,behaviour);
        setupParams.put(Attributes.Webservices.TutorRatingsWS.KEY_RATING_IS_RECOMMEND,recommend);
        setupParams.put(Attributes.Webservices.TutorRatingsWS.KEY_RATING_IS_REVIEW, review_et.getText().toString());
        setupParams.put(Attributes.Webservices.TutorRatingsWS.KEY_RATING_KNOWLEDGE, knowledge);
        setupParams.put(Attributes.Webservices.TutorRatingsWS.KEY_RATING_PUNCTUALITY, punctuality);
        setupParams.put(Attributes.Webservices.TutorRatingsWS.KEY_RATING_TEACHING, teaching_style);
        setupParams.put(Attributes.Webservices.TutorRatingsWS.KEY_RATING_STATUS, status);
        setupParams.put(Attributes.Webservices.TutorRatingsWS.KEY_RATING_ID, id);

        Log.e("setupParams", setupParams.toString());
        if(NetworkUtils.isOnline(TutorRatingActivity.this))
        {
            EntityRequest<OtpModel> objRequest = new EntityRequest<OtpModel>(Request.Method.POST,Attributes.Webservices.TutorRatingsWS.KEY_SERVICE_URL,this,this, Attributes.Webservices.ServiceCodes.KEY_TUTOR_RATING, OtpModel.class);
            objRequest.setShouldCache(false);
            objRequest.setParams(setupParams);
            // Each try has a 30-second timeout, with 3 retries and Volley's default backoff
            // multiplier.
            objRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            CommonUtils.showProgressDialog(this);
            // The reply is parsed as OtpModel and delivered with code KEY_TUTOR_RATING.
            VollyRequest.getRequestQueue(TutorRatingActivity.this).add(objRequest);
        }
        else
        {
            CommonUtils.Alert("Connect your internet",TutorRatingActivity.this);
        }

    }

    /**
     * Closes the dialog for any reply before checking it. Any exception while reading the reply,
     * such as a null status, is caught and printed, and the user stays on this screen.
     */
    @Override
    public void onResponse(Object response, int requestCode) {

        CommonUtils.closeProgressDialog();

        try
        {
            if(requestCode == Attributes.Webservices.ServiceCodes.KEY_TUTOR_RATING)
            {
                if(response!=null)
                {
                    OtpModel tutor_rating_model = (OtpModel) response;

                    // A status other than "true", case ignored, keeps the form open with no
                    // message.
                    if (tutor_rating_model.getStatus().equalsIgnoreCase("true"))
                    {
                        if(rating_type.equalsIgnoreCase("1"))
                        {
                            Intent i = new Intent(getApplicationContext(),DemoScheduleActivity.class);
                            // CLEAR_TOP brings back a running instance of the target if one is in
                            // the task and removes the screens above it; finish() then drops this
                            // screen too.
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                            finish();

                        }
                        else if(rating_type.equalsIgnoreCase("2"))
                        {
                            // Connection ratings return to the tutors list the same way.
                            Intent i = new Intent(getApplicationContext(),MyTutorsActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                            finish();
                        }

                    }

                }

            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reply headers are not used.
     */
    @Override
    public void onResponseHeaders(Map headers, int requestCode)
    {
    }

    /**
     * A failed submit only closes the dialog; no message is shown and the form keeps its answers.
     */
    @Override
    public void onErrorResponse(VolleyError error, int requestCode)
    {
        CommonUtils.closeProgressDialog();
    }
}
