/*
 * Feedback form with name, email, message and a topic spinner, whose send button is enabled only
 * while every field is valid. Text watchers and the spinner listener re-run one validation method
 * after each change, and that method alone toggles the button's state and tint. A tap checks the
 * network, then SendMailTask locks the form, mails on a background thread and either pops back or
 * re-enables sending. Arguments holding selected article text prefill the message and choose a
 * topic.
 */
package ua.gardarix.bravivan.feedback;

import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

import androidx.appcompat.app.AppCompatActivity;

import ua.gardarix.bravivan.R;

import utils.DisabledFirstItemAdapter;
import utils.StringResources;

public class FeedbackFragment extends Fragment {
    
    /**
     * Entry 0 is the hint row and the topics follow, so position 0 means no topic chosen.
     */
    private List<String> spinnerList = new ArrayList<>();
    private Spinner topicSpinner;
    private EditText nameEditText;
    private EditText emailEditText;
    private EditText textEditText;
    private FloatingActionButton sendButton;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setHasOptionsMenu(true);
        setRetainInstance(true);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_feedback, container, false);
    
        topicSpinner = v.findViewById(R.id.feedback_topic);
        nameEditText = v.findViewById(R.id.feedback_name);
        emailEditText = v.findViewById(R.id.feedback_email);
        textEditText = v.findViewById(R.id.feedback_text);
        sendButton = v.findViewById(R.id.send_feedback_btn);
    
        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(getString(R.string.action_feedback));
        }
    
        // Run before listeners exist so the button starts in the right state for the fields as
        // they stand.
        checkFieldsValidAndActivateButton();
        setFieldsTextChangeListeners();
        populateTopicSpinner();
    
        sendButton.setOnClickListener(view -> {
            // The network is checked per tap, and each tap makes a new task because an AsyncTask
            // runs once.
            if (StringResources.isNetworkAvailable()) {
                new SendMailTask().execute();
            } else {
                Toast.makeText(getActivity(), getString(R.string.error_network_connection_false), Toast.LENGTH_SHORT).show();
            }
        });
    
        Bundle bundle = getArguments();
        // Prefill needs only the selected-text key; a title "T" and text "S" give the article
        // label, then "T" in quotes, a colon, a newline and S.
        if (bundle != null && bundle.containsKey(getString(R.string.tag_selected_text))) {
            String articleTitle = bundle.getString(getString(R.string.tag_article_title));
            textEditText.setText(
                    getString(R.string.article) + " \"" + articleTitle + "\": \n" + bundle.getString(getString(R.string.tag_selected_text)) );
            // Index 2 is the second entry of the topics array, since index 0 is the hint.
            topicSpinner.setSelection(2);
        }
        
        return v;
    }
    
    /**
     * Called from doInBackground, so the network send stays off the main thread. Answers whether the
     * mail was sent.
     */
    private boolean sendMail() {
        // The subject is the chosen topic's label.
        String subject = topicSpinner.getSelectedItem().toString();
        String message = textEditText.getText().toString();
        String userEmail = emailEditText.getText().toString();
        String userName = nameEditText.getText().toString();
        String toEmail = "support@mail.example";
        
        // Positions above 1, that is every topic after the first real one, add a second recipient
        // joined with a comma.
        if (1 < topicSpinner.getSelectedItemPosition()) {
            toEmail += ",studio@mail.example";
        }
        
        // Exceptions are logged, and SendMailTask tells the user that sending failed.
        try {
            GMailSender sender = new GMailSender("sender@mail.example", "PASSWORD_PLACEHOLDER");
            // The body is the message, a blank line, then the user's name and email on their own
            // lines.
            sender.sendMail(subject, message + "\n\n" + userName + "\n" + userEmail, "studio@mail.example", toEmail);
            return true;
        } catch (Exception e) {
            Timber.e(e, e.getMessage());
            return false;
        }
    }
    
    private void populateTopicSpinner() {
        // Cleared first because the field survives in the retained instance; without this each new
        // view would append the hint and topics again.
        spinnerList.clear();
        spinnerList.add(getString(R.string.feedback_subject_hint));
        String[] topics = getResources().getStringArray(R.array.feedback_topics);
        spinnerList.addAll(Arrays.asList(topics));
    
        // Rows use the hint layout and the dropdown layout over the shared spinnerList.
        DisabledFirstItemAdapter spinnerAdapter = new DisabledFirstItemAdapter(getActivity(), R.layout.spinner_hint_row, spinnerList);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_row);
        topicSpinner.setAdapter(spinnerAdapter);
        topicSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // A topic change re-validates, so picking the hint again disables sending.
                checkFieldsValidAndActivateButton();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }
    
    /**
     * Checks run in order and the first failure disables the button; only name, email, message and
     * a real topic all passing enable it.
     */
    private void checkFieldsValidAndActivateButton() {
        // Only an empty name fails; a name of spaces passes.
        if (nameEditText.getText().toString().equals("")) {
            disableSendButton();
            return;
        }
        
        // The whole email text must match Android's EMAIL_ADDRESS pattern, not merely contain an
        // address.
        if (!Patterns.EMAIL_ADDRESS.matcher(emailEditText.getText().toString()).matches()) {
            disableSendButton();
            return;
        }
        
        if (textEditText.getText().toString().equals("")) {
            disableSendButton();
            return;
        }
        
        if (topicSpinner.getSelectedItemPosition() == 0) {
            disableSendButton();
            return;
        }
        
        activateSendButton();
    }
    
    /**
     * The tint reflects the enabled state, as does the grey tint in disableSendButton.
     */
    private void activateSendButton() {
        sendButton.setEnabled(true);
        sendButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
    }
    
    private void disableSendButton() {
        sendButton.setEnabled(false);
        sendButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green_grey)));
    }
    
    /**
     * Each of the three text fields re-validates after every edit; the spinner is covered by its
     * own listener.
     */
    private void setFieldsTextChangeListeners() {
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            
            }
        
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            
            }
        
            @Override
            public void afterTextChanged(Editable editable) {
                checkFieldsValidAndActivateButton();
            }
        });
    
        emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        
            }
    
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        
            }
    
            @Override
            public void afterTextChanged(Editable editable) {
                checkFieldsValidAndActivateButton();
            }
        });
    
        textEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        
            }
    
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        
            }
    
            @Override
            public void afterTextChanged(Editable editable) {
                checkFieldsValidAndActivateButton();
            }
        });
    }
    
    private void disableFields() {
        // Makes the fields non-focusable and gives each the disabled outline while a send is in
        // progress.
        nameEditText.setFocusable(false);
        nameEditText.setBackgroundResource(R.drawable.edittext_outline_disabled);
        emailEditText.setFocusable(false);
        emailEditText.setBackgroundResource(R.drawable.edittext_outline_disabled);
        textEditText.setFocusable(false);
        textEditText.setBackgroundResource(R.drawable.edittext_outline_disabled);
        topicSpinner.setFocusable(false);
        topicSpinner.setBackgroundResource(R.drawable.edittext_outline_disabled);
    }
    
    private class SendMailTask extends AsyncTask<Void, Void, Boolean> {
    
        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the send, so the form cannot be sent twice or edited
            // meanwhile.
            disableSendButton();
            disableFields();
            StringResources.hideKeyboard(FeedbackFragment.this.getActivity());
            Toast.makeText(FeedbackFragment.this.getActivity(), getString(R.string.feedback_sending_toast), Toast.LENGTH_SHORT).show();
            super.onPreExecute();
        }
    
        @Override
        protected Boolean doInBackground(Void... params) {
            // The result of sendMail is handed to onPostExecute on the main thread.
            return sendMail();
        }
    
        @Override
        protected void onPostExecute(Boolean sent) {
            // The user may have left the form while the mail was on its way.
            if (!isAdded()) {
                return;
            }
            // A failed send keeps the form with its text, and the send button takes a new tap. A sent
            // one pops back only when there is an entry to pop, and the sent toast is shown only in
            // that case.
            if (!sent) {
                Toast.makeText(FeedbackFragment.this.getActivity(), getString(R.string.feedback_error_toast), Toast.LENGTH_SHORT).show();
                checkFieldsValidAndActivateButton();
            } else if (FeedbackFragment.this.getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                FeedbackFragment.this.getActivity().getSupportFragmentManager().popBackStack();
                Toast.makeText(FeedbackFragment.this.getActivity(), getString(R.string.feedback_sent_toast), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(sent);
        }
    }
}
