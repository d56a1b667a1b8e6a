/*
 * Provides the library tab, a grid of tiles that each open a separate listing screen. Ten tiles
 * are bound fields wired in setupViews; the top-chart tile is looked up by id in initListeners
 * instead. Every click goes to the single onClick, which picks the target activity from the
 * clicked view's id. Tiles that need extras build their own Intent, and the rest go through
 * AppUtils.startActivityWithTransition.
 */
package com.garnefen.animetv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.garnefen.animetv.activities.AnimeBySeasonActivity;
import com.garnefen.animetv.activities.AnimeByYearActivity;
import com.garnefen.animetv.activities.AnimeGenreActivity;
import com.garnefen.animetv.activities.AnimeJapaneseActivity;
import com.garnefen.animetv.activities.AnimeLegendActivity;
import com.garnefen.animetv.activities.AnimeNgoaiActivity;
import com.garnefen.animetv.activities.AnimeSeriesActivity;
import com.garnefen.animetv.activities.TopChartActivity;
import com.garnefen.animetv.anime247.R;

import unnamed.BaseFragment;
import unnamed.AppUtils;
import unnamed.LegendScreenType;

/**
 * Library screen of eleven tiles. Each tile opens its own listing screen with a slide transition.
 */
public class LibraryFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.lnTheLoai) public RelativeLayout lnTheLoai;
    @BindView(R.id.lnHuyenThoai) public RelativeLayout lnHuyenThoai;
    @BindView(R.id.lnPhimBo) public RelativeLayout lnPhimBo;
    @BindView(R.id.lnPhimLe) public RelativeLayout lnPhimLe;
    @BindView(R.id.lnMua) public RelativeLayout lnMua;
    @BindView(R.id.lnNam) public RelativeLayout lnNam;
    @BindView(R.id.lnHoatHinh) public RelativeLayout lnHoatHinh;
    @BindView(R.id.lnAnimeNhat) public RelativeLayout lnAnimeNhat;
    @BindView(R.id.lnDeXuat) public RelativeLayout lnDeXuat;
    @BindView(R.id.lnTrailer) public RelativeLayout lnTrailer;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_library;
    }

    /**
     * Attaches an empty Bundle, so getArguments() returns a non-null bundle with no keys.
     */
    public static LibraryFragment newInstance() {
        Bundle args = new Bundle();
        LibraryFragment fragment = new LibraryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initListeners(View view) {
        // lnTopChart has no bound field, so findViewById reaches it here. It shares onClick with
        // the other tiles and is routed by its id like them.
        view.findViewById(R.id.lnTopChart).setOnClickListener(this);
    }

    @Override
    public void preSetup() {

    }

    @Override
    public void setupViews() {
        // These fields must already be bound when setupViews runs, or each call throws a
        // NullPointerException. Each tile passes this fragment as its listener, so one onClick
        // serves all of them.
        lnTheLoai.setOnClickListener(this);
        lnHoatHinh.setOnClickListener(this);
        lnHuyenThoai.setOnClickListener(this);
        lnMua.setOnClickListener(this);
        lnPhimBo.setOnClickListener(this);
        lnPhimLe.setOnClickListener(this);
        lnNam.setOnClickListener(this);
        lnTrailer.setOnClickListener(this);
        lnAnimeNhat.setOnClickListener(this);
        lnDeXuat.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;

        // Dispatch depends only on the view id, so a tile whose id is not listed below falls into
        // default and does nothing.
        switch (v.getId()) {
            case R.id.lnDeXuat:
                intent = new Intent(getActivity(), AnimeLegendActivity.class);
                // The extra holds the enum constant's name, so AnimeLegendActivity tells these
                // three tiles apart by that string. Renaming a LegendScreenType constant changes what
                // gets sent.
                intent.putExtra("screenType", LegendScreenType.USER.name());
                // overridePendingTransition must come right after startActivity to apply to that
                // launch. It is repeated in each case that builds its own Intent.
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
                break;
            case R.id.lnAnimeNhat:
                AppUtils.startActivityWithTransition(getActivity(), AnimeJapaneseActivity.class);
                break;
            case R.id.lnTrailer:
                intent = new Intent(getActivity(), AnimeLegendActivity.class);
                intent.putExtra("screenType", LegendScreenType.TRAILER.name());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
                break;
            case R.id.lnTheLoai:
                AppUtils.startActivityWithTransition(getActivity(), AnimeGenreActivity.class);
                break;
            case R.id.lnPhimBo:
                intent = new Intent(getActivity(), AnimeSeriesActivity.class);
                // lnPhimBo and lnPhimLe open the same AnimeSeriesActivity and differ only in this
                // int. For example, tapping lnPhimLe sends type 1 and tapping lnPhimBo sends type
                // 0.
                intent.putExtra("type", 0);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
                break;
            case R.id.lnPhimLe:
                intent = new Intent(getActivity(), AnimeSeriesActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
                break;
            case R.id.lnNam:
                AppUtils.startActivityWithTransition(getActivity(), AnimeByYearActivity.class);
                break;
            case R.id.lnHoatHinh:
                AppUtils.startActivityWithTransition(getActivity(), AnimeNgoaiActivity.class);
                break;
            case R.id.lnMua:
                AppUtils.startActivityWithTransition(getActivity(), AnimeBySeasonActivity.class);
                break;
            case R.id.lnHuyenThoai:
                intent = new Intent(getActivity(), AnimeLegendActivity.class);
                intent.putExtra("screenType", LegendScreenType.LEGEND.name());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
                break;
            case R.id.lnTopChart:
                AppUtils.startActivityWithTransition(getActivity(), TopChartActivity.class);
                break;
            default:
                break;
        }
    }
}
