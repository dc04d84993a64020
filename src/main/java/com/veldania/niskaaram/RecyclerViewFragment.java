/*
 * Shows a fixed, ordered list of instruction steps in a vertically scrolling list. After
 * onCreateView inflates the layout, onViewCreated finds the RecyclerView, gives it a linear layout
 * manager, builds the steps with createItems and hands them to a RecyclerViewAdapter before
 * attaching that adapter. The list is rebuilt from constants each time the view is created, so
 * nothing is carried across view recreation.
 */
package com.veldania.niskaaram;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldania.niskaaram.model.MyObject;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewFragment extends Fragment {

  /**
   * Created anew in onViewCreated, so it exists only after the view has been created.
   */
  private RecyclerViewAdapter adapter;

  /**
   * Package-visible and assigned in onViewCreated; it stays null until then.
   */
  RecyclerView recyclerView;

  /**
   * Takes no arguments and attaches no Bundle, so the fragment depends on no arguments.
   */
  public static RecyclerViewFragment newInstance() {
    return new RecyclerViewFragment();
  }

  /**
   * Builds twelve steps whose list order is the on-screen order. Each text is an English line, a
   * blank line, then the same step in Malayalam, paired with one drawable.
   */
  private List<MyObject> createItems() {
    List<MyObject> items = new ArrayList<>();
    items.add(new MyObject(
        "Perform ritual ablution or wudhu.\n\nവുളൂ  എടുക്കുക ."
        , R.drawable.pimageone));
    items.add(new MyObject("Face the Qiblah \n\nകിബ് ലക്ക്  നേരെ തിരിയുക . "
        , R.drawable.pimagetwo));
    items.add(new MyObject("Say your niyyah or intention inside your heart\n\nനിയ്യത്ത് മനസ്സിൽ  കരുതുക ."
        , R.drawable.pimagethree));
    items.add(new MyObject(
        "Raise your hand on the level of your ears and Utter the Takbiratul Ihram by saying \"Allahu Akbar\n\nകൈകൾ രണ്ടും ചെവി വരെ ഉയർത്തി തക്ബീറതുൽ ഇഹ്റാം ചൊല്ലുക - അള്ളാഹു അക്ബർ."
        , R.drawable.pimagefour));
    items.add(new MyObject(
        "Remain in standing position and recite Vajjahthu then Al-Fatiha followed by a surah from Quran\n\nകൈകൾ രണ്ടും കെട്ടി നിന്ന് കൊണ്ട് ,വജ്ജഹ്തു ,ഫാത്തിഹ ,സൂറത്ത്  എന്നിവ ഓതുക ."
        , R.drawable.pimagefive));
    items.add(new MyObject(
        "Raise your Hands in the level of your ears and say Allahu Akbar and go to the bowing position.(Dua)\n\nകൈകൾ രണ്ടും ചെവി വരെ ഉയർത്തി അള്ളാഹു അക്ബർ എന്ന് പറഞ്ഞു കൊണ്ട് റുകൂഹ്  ലേക്ക് പോകുക  .(ദുആ )"
        , R.drawable.pimagesix));
    items.add(new MyObject(
        "Raise from the bowing position while saying \"Sami 'allahuliman Hamidah.(Dua)\n\nസമി അള്ളാഹു ലിമൻ ഹമിദ  എന്ന് പറഞ്ഞ കൊണ്ട് നേരെ നില്ക്കുക ..(ദുആ )"
        , R.drawable.pimageseven));
    items.add(new MyObject(
        "Say  the takbeer, allahu akbar and go down to the prostration position(Dua)\n\n അള്ളാഹു അക്ബർ എന്ന് പറഞ്ഞു കൊണ്ട് സുജൂദ് ലേക്ക്  പോകുക .(ദുആ )"
        , R.drawable.pimageten));
    // The text starts with a newline, so this row begins with an empty line.
    items.add(new MyObject(
        "\nRise again saying Allahu Akbar in a sitting position(Dua)\n\nഅള്ളാഹു അക്ബർ എന്ന് പറഞ്ഞു കൊണ്ട് സുജൂദിന് ഇടയിലുള്ള ഇരുത്തം  ഇരിക്കുക. (ദുആ ) "
        , R.drawable.pimagenine));
    items.add(new MyObject(
        "Say the takbeer again and go to the second prostration(Dua)\n\nതക്ബീർ ചൊല്ലി കൊണ്ട് വീണ്ടും സുജൂദിലേക്ക്  പോകുക .(ദുആ )"
        , R.drawable.pimageten));
    items.add(new MyObject(
        "After the second prostration, go to the kneeling position saying Allahu Akbar(Dua)\n\nശേഷം അള്ളാഹു അക്ബർ എന്ന് പറഞ്ഞു കൊണ്ട്  ഇരുത്തിലെക്ക്  പോകുക .(ദുആ )"
        , R.drawable.pimageeleven));
    items.add(new MyObject(
        "Complete the prayer by looking at your right shoulder and telling the salaam \"Assalamu Alai'kumWarah'matullah\" and next, look at your left shoulder and recite the same\n\nവലതു ചുമലിലേക്ക് നോക്കി അസ്സലാമു അലൈക്കും വ രഹ്മതുള്ള എന്ന് പറയുക,ശേഷം ഇടതു ചുമലിലേക്ക്  നോക്കി അസ്സലാമു അലൈക്കും വ രഹ്മതുള്ള  എന്ന് പറയുക.അങ്ങിനെ നിസ്കാരം പൂർത്തീകരിക്കുക ."
        , R.drawable.pimagetwelve));

    return items;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view itself; passing
    // container still lets the XML layout params apply.
    return inflater.inflate(R.layout.fragment_recyclerview, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(layoutManager);

    // Declares that adapter changes won't alter the RecyclerView's own size, so it can skip
    // re-measuring itself when content changes.
    recyclerView.setHasFixedSize(true);

    adapter = new RecyclerViewAdapter(getActivity());

    // Items are added before setAdapter, so the first layout pass already sees all twelve rows.
    adapter.addItems(createItems());

    recyclerView.setAdapter(adapter);
  }

}
