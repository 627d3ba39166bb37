package com.draredor.dailybill.activity;

import com.draredor.dailybill.activity.base.ActivityFrame;

public class BillAddOrEditActivity extends ActivityFrame
{
}
