/*
 * Shows one of three fixed text resources, picked by an ArticleType passed in the fragment
 * arguments. newInStance stores the type in a Bundle, onCreate reads it back, onCreateView chooses
 * the text, size and alignment for it, and onResume sets the matching activity title. onCreate
 * reads the argument that newInStance puts in the arguments Bundle, so the fragment is meant to be
 * built through that factory.
 */
package drarano.project.hymns.app.introduce;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import drarano.project.hymns.R;
import drarano.project.hymns.setting.ArticleType;

public class IntroduceFragment extends Fragment {

    /**
     * Bundle key shared by newInStance and onCreate for the serialized ArticleType.
     */
    public static String ARTICLE_TYPE = "ARTICLE_TYPE";
    ArticleType articleType;
    TextView tvContent;

    public static IntroduceFragment newInStance(ArticleType articleType) {
        IntroduceFragment introduceFragment = new IntroduceFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARTICLE_TYPE, articleType);
        introduceFragment.setArguments(args);

        return introduceFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragment arguments are kept when the fragment is recreated, so the type is restored here
        // without using savedInstanceState.
        articleType = (ArticleType) getArguments().get(ARTICLE_TYPE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_introduce, container, false);

        tvContent= (TextView) view.findViewById(R.id.tvIntroduce);
        // Lets the TextView scroll long articles by itself, without a ScrollView in the layout.
        tvContent.setMovementMethod(new ScrollingMovementMethod());

        // INTRODUCE is shown at 18sp with the layout's own gravity; the two prayer texts are shown
        // larger at 22sp and centred.
        switch (articleType) {
            case INTRODUCE:
                tvContent.setText(getActivity().getResources().getString(R.string.introduce));
                tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                break;
            case COMMON_PRAYER:
                tvContent.setText(getActivity().getResources().getString(R.string.common_prayer));
                tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                tvContent.setGravity(Gravity.CENTER);
                break;
            case APOSTLES_SCREED:
                tvContent.setText(getActivity().getResources().getString(R.string.apostles_creed));
                tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                tvContent.setGravity(Gravity.CENTER);
                break;

        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume rather than once, so it is applied again whenever this
        // fragment returns to the foreground.
        switch (articleType) {
            case INTRODUCE:
                getActivity().setTitle("Giới thiệu");
                break;
            case COMMON_PRAYER:
                getActivity().setTitle("Bài Cầu Nguyện Chung");
                break;
            case APOSTLES_SCREED:
                getActivity().setTitle("Bài Tín Điều Các Sứ Đồ");
                break;
        }
    }
}
