package com.draredor.dailybill.activity.manager;

import com.draredor.dailybill.activity.base.ActivityFrame;

public class DataManagerActivity extends ActivityFrame
{
}
